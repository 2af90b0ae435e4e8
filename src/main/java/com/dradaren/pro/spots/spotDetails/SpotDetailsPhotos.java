/*
 * Shows a spot's photos in three five-column grids (spot uploads, session photos and Instagram
 * photos) and lets the user add a spot photo from the camera or the gallery. Startup reads the
 * SPOT_ID extra, fetches the Spot through the injected SpotRepository, and only then fetches its
 * photo resources. The three lists are filled, a blank entry is put at index 0 of the spot list to
 * serve as the add-photo cell, and the adapters are notified. Tapping a photo records its list in
 * selectedList and opens PhotosFull; a later ACTION_IMAGE_DELETED local broadcast uses that value
 * to choose which list to remove the deleted id from. Captured or picked images are staged at
 * MyApplication.PATH_FOR_SPOT_IMAGE, uploaded, and appended to the spot list.
 */
package com.dradaren.pro.spots.spotDetails;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.SpotRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Spot;
import com.dradaren.pro.database.SpotResource;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.response.SpotResourceResponse;
import com.dradaren.pro.net.response.SpotResourceResponse.SpotPhotoResource;
import com.dradaren.pro.util.GlideApp;
import com.dradaren.pro.util.ImageRetriever;
import com.dradaren.pro.util.ImageUtils;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class SpotDetailsPhotos extends GLBaseActivity {
	private static final String TAG = "SpotDetailsPhotos";

	/**
	 * Set by the adapter click listeners to one of the LIST_ constants and read when a deletion
	 * broadcast arrives; the initial 0 matches none of them, so a deletion received before any
	 * photo was tapped removes nothing.
	 */
	private int selectedList = 0;


	/**
	 * Action of the local broadcast this screen listens for; its extras carry the removed photo's
	 * id under EXTRA_IMAGE_ID.
	 */
	public final static String ACTION_IMAGE_DELETED = "GL_ACTION_IMAGE_DELETED";

	/**
	 * Sent to PhotosFull as EXTRA_SELECTED_LIST and compared against selectedList when deleting.
	 */
	public static final int LIST_SPOT			= 1;
	public static final int LIST_SESSION		= 2;
	public static final int LIST_INSTAGRAM		= 3;

	/**
	 * Column count of each of the three GridLayoutManagers.
	 */
	private static final int PICS_PER_ROW 						= 5;
	/**
	 * The two request codes let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int REQUEST_CODE_TAKE_PICTURE 			= 0;
	private static final int REQUEST_CODE_SELECT_PICTURE 		= 1;

	//Layout
	private GLSwipeRefreshLayout refreshLayout;
	private BasicMenu basicMenu;

	private LinearLayout		layoutSpotPhotos;
	private LinearLayout		layoutSessionPhotos;
	private LinearLayout		layoutInstagramPhotos;

	private TextView 			txtSpot;
	private RecyclerView 		listViewSpot;
	private TextView 			txtSession;
	private RecyclerView 		listViewSession;
	private TextView 			txtInstagram;
	private RecyclerView 		listViewInstagram;

	//Variables
	private SpotAdapter 							spotAdapter;
	private SessionAdapter							sessionAdapter;
	private InstagramAdapter						instagramAdapter;

	/**
	 * Starts as an empty Spot and is replaced by the repository result in recoverExtras; the photo
	 * request and every PhotosFull intent read its id.
	 */
	private Spot 									spot								= new Spot();

	/**
	 * Index 0 of this list is the add-photo placeholder once loading has finished, so real spot
	 * photos start at index 1.
	 */
	private List<SpotPhotoResource> 				spotPhotos 		= new ArrayList<>();
	private ArrayList<SpotResourceResponse.SpotSessionResource> 	sessionPhotos 	= new ArrayList<>();
	private ArrayList<SpotResourceResponse.InstagramResource> 		instagramPhotos = new ArrayList<>();

	@Inject
	SpotRepository spotRepository;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).getNetComponent().inject(this);

		setContentView(R.layout.activity_spot_details_photos);
		recoverExtras();
		recoverComponents();
		configureNavigationBar();
		configureAdapters();
		setEvents();
		setTypefaces();
	}

	public void recoverExtras() {
		Bundle extras 	= getIntent().getExtras();
		if (extras != null) {
			int spotId = extras.getInt("SPOT_ID");
			// The photo request needs the spot id, so it is chained inside this success callback;
			// on failure the title and photos stay unloaded.
			this.spotRepository.getSpot(spotId, new ResponseListener<Spot>() {
				@Override
				public void responseSuccessful(Spot response) {
					spot = response;
					setTitle();
					loadSpotPhotos();
				}

				@Override
				public void responseFailed(APIError error) {
				}
			});
		}
	}

	public void recoverComponents() {
		refreshLayout 			= (GLSwipeRefreshLayout) findViewById(R.id.spot_details_photos_refreshLayout);
		basicMenu				= (BasicMenu) findViewById(R.id.spot_details_photos_basicMenu);

		layoutSpotPhotos 		= (LinearLayout) findViewById(R.id.spot_details_photos_layoutSpotPhotos);
		layoutSessionPhotos 	= (LinearLayout) findViewById(R.id.spot_details_photos_layoutSessionPhotos);
		layoutInstagramPhotos 	= (LinearLayout) findViewById(R.id.spot_details_photos_layoutInstagramPhotos);

		txtSpot 				= (TextView) findViewById(R.id.spot_details_photos_txtSpot);
		listViewSpot 			= (RecyclerView) findViewById(R.id.spot_details_photos_listViewSpot);

		txtSession 				= (TextView) findViewById(R.id.spot_details_photos_txtSession);
		listViewSession 		= (RecyclerView) findViewById(R.id.spot_details_photos_listViewSession);

		txtInstagram 			= (TextView) findViewById(R.id.spot_details_photos_txtInstagram);
		listViewInstagram 		= (RecyclerView) findViewById(R.id.spot_details_photos_listViewInstagram);
	}

	private void configureNavigationBar() {
		// The back key also triggers it
		// through onKeyDown.
		View.OnClickListener backListener = view -> finish();

		basicMenu.setButtonLeftListener(backListener);
	}

	public void configureAdapters() {
		// Each RecyclerView gets its own layout manager instance, since one manager cannot be
		// attached to two views.
		GridLayoutManager layoutManagerSpot 		= new GridLayoutManager(this, PICS_PER_ROW);
		GridLayoutManager layoutManagerSession		= new GridLayoutManager(this, PICS_PER_ROW);
		GridLayoutManager layoutManagerInstagram	= new GridLayoutManager(this, PICS_PER_ROW);


		listViewSpot.setLayoutManager(layoutManagerSpot);
		listViewSession.setLayoutManager(layoutManagerSession);
		listViewInstagram.setLayoutManager(layoutManagerInstagram);


		spotAdapter = new SpotAdapter(this);
		listViewSpot.setAdapter(spotAdapter);

		sessionAdapter = new SessionAdapter(this);
		listViewSession.setAdapter(sessionAdapter);

		instagramAdapter = new InstagramAdapter(this);
		listViewInstagram.setAdapter(instagramAdapter);
	}

	public void setEvents() {
		// Pulling to refresh only stops the spinner; it does not reload the photos.
		this.refreshLayout.setOnRefreshListener(() -> refreshLayout.setRefreshing(false));

		// The context menu is attached to the spot grid so that tapping its add-photo cell can
		// open it with openContextMenu.
		registerForContextMenu(listViewSpot);
	}

	public void setTypefaces() {
		final Typeface robotoL22 = Typefaces.getInstance().getTypeface("fonts/Roboto-Regular.ttf");
		txtSpot.setTypeface(robotoL22);
		txtSession.setTypeface(robotoL22);
		txtInstagram.setTypeface(robotoL22);
	}

	private void loadSpotPhotos() {
		this.spotRepository.getSpotPhotos(this.spot.getId(), new ResponseListener<SpotResourceResponse>() {
			@Override
			public void responseSuccessful(SpotResourceResponse response) {
				Log.e(TAG, "resources:" + response);
				if (response != null) {
					// All three arrays being empty only shows a hint; loading continues so the
					// spot grid still gets its add-photo cell.
					if (response.getSpot().length == 0 && response.getSession().length == 0 && response.getInstagram().length == 0) {
						Toast.makeText(SpotDetailsPhotos.this, getString(R.string.PHOTOS_SPOT_WITHOUT_PHOTOS_ADVICE, spot.getName()), Toast.LENGTH_LONG).show();
					}
					// Order matters: server photos are appended first and the placeholder is then
					// inserted at index 0, ahead of them. addAll appends to whatever the lists
					// already hold.
					loadPhotosFromResult(response);
					addButtonPhotoIn1stPosition();
					udpatePhotosListAndRefresh();
					showTxtFields();
					refreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void responseFailed(APIError error) {
				refreshLayout.setRefreshing(false);
			}
		});
	}




	private void setTitle() {
		if(spot != null) {
			basicMenu.setTitle(spot.getName().toUpperCase());
		}
	}

	//Broadcast intent filter and receiver ********************************************************************************************************************************************************************************************************************************************************************************************************************************************************************
	private IntentFilter deletedImageFilter = new IntentFilter(ACTION_IMAGE_DELETED);
	/**
	 * Registered in onResume, it unregisters itself on the first broadcast it gets, so one
	 * deletion is handled per resume.
	 */
	private BroadcastReceiver deletedImageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(deletedImageReceiver);
			Bundle extras = intent.getExtras();
			if (extras != null)
				removePhotoAndRefreshLists(extras.getInt("EXTRA_IMAGE_ID"));
		}

		// Removes only the first entry whose id matches, in the list named by selectedList; an id
		// of -1 leaves the lists and views untouched. For example, with selectedList LIST_SESSION
		// and ids [7, 9], id 9 leaves [7].
		private void removePhotoAndRefreshLists(int photoID) {
			if (photoID != -1) {
				if (selectedList == LIST_SPOT) {
					for (int i=0; i<spotPhotos.size(); i++) {
						if (spotPhotos.get(i).getId() == photoID) {
							spotPhotos.remove(i);
							break;
						}
					}

				} else if (selectedList == LIST_SESSION) {
					for (int i=0; i<sessionPhotos.size(); i++) {
						if (sessionPhotos.get(i).getId() == photoID) {
							sessionPhotos.remove(i);
							break;
						}
					}
				} else if (selectedList == LIST_INSTAGRAM) {
					for (int i=0; i<instagramPhotos.size(); i++) {
						if (instagramPhotos.get(i).getId() == photoID) {
							instagramPhotos.remove(i);
							break;
						}
					}
				}
				// Visibility is recomputed because the removal may have emptied the session or
				// Instagram section.
				showTxtFields();
				spotAdapter.notifyDataSetChanged();
				sessionAdapter.notifyDataSetChanged();
				instagramAdapter.notifyDataSetChanged();
			}
		}
	};


	@Override
	protected void onResume() {
		super.onResume();
		// Registration happens on every resume because the receiver removes itself after one
		// broadcast.
		LocalBroadcastManager
		.getInstance(MyApplication.getContext())
		.registerReceiver(deletedImageReceiver, deletedImageFilter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(MyApplication.getContext()).unregisterReceiver(deletedImageReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		super.onKeyDown(keyCode, e);

		// Other keys only get the default handling from super, and the method returns false for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back runs the same left-button listener as a tap on it, which finishes the activity.
			basicMenu.getButtonLeft().performClick();
		}
		return false;
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		// Cancelled or failed results do nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
				// The camera writes to PATH_FOR_SPOT_IMAGE, so that same path is passed as both
				// arguments before the upload.
				ImageUtils.saveImageIntoFile(MyApplication.PATH_FOR_SPOT_IMAGE, 
						MyApplication.PATH_FOR_SPOT_IMAGE, false);
				executeAddSpotPhotoTask();
			} else if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
				if (imageReturnedIntent != null) {
					// The gallery hands back a content Uri, which is turned into a file path
					// before the image is staged at PATH_FOR_SPOT_IMAGE.
					String path = Util.getRealPathFromURI(imageReturnedIntent.getData(), SpotDetailsPhotos.this);
					// A null or empty path shows an error popup instead of an upload.
					if (path != null && !path.equals("")) {
						ImageUtils.saveImageIntoFile(path, MyApplication.PATH_FOR_SPOT_IMAGE, false);
						executeAddSpotPhotoTask();
					}
					else {
						Util.showPopup(this, R.string.UTILS_AN_ERROR_HAS_OCCURRED);
					}
				}
			}
		}
	}

	private void executeAddSpotPhotoTask() {
		// The spinner stays on until either callback runs.
		this.refreshLayout.setRefreshing(true);

		// The upload always reads the staged file at PATH_FOR_SPOT_IMAGE, so both picture branches
		// must have written it first.
		this.spotRepository.addResourceRemote(
				Util.getMimeType(MyApplication.PATH_FOR_SPOT_IMAGE),
				new File(MyApplication.PATH_FOR_SPOT_IMAGE),
				this.spot.getId(),
				null,
				new ResponseListener<SpotResource>() {

					@Override
					public void responseSuccessful(SpotResource response) {
						refreshLayout.setRefreshing(false);
						if (response != null && !"".equals(response)) {
							// New photos go at the end, after the add-photo cell at index 0, where
							// the server lists them too.
							spotPhotos.add(SpotPhotoResource.fromSpotResource(response));
							udpatePhotosListAndRefresh();
						} else {
							Util.showPopup(SpotDetailsPhotos.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
						}
					}

					@Override
					public void responseFailed(APIError error) {
						Util.showPopup(SpotDetailsPhotos.this, R.string.UTILS_ERROR_UPLOADING_PHOTO);
						refreshLayout.setRefreshing(false);
					}
				});

	}



	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// Both items share view.getId() as their item id, so onContextItemSelected tells them
		// apart by comparing titles.
		menu.add(Menu.NONE, view.getId(), Menu.NONE, getString(R.string.UTILS_CAMERA));
		menu.add(Menu.NONE, view.getId(), Menu.NONE, getString(R.string.UTILS_GALLERY));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The size advice is shown for any item chosen, before the title is checked.
		Toast.makeText(this, getString(R.string.UTILS_FILE_SIZE_ADVICE_TEXT), Toast.LENGTH_LONG).show();
		if (item.getTitle().toString().equals(getString(R.string.UTILS_CAMERA))) {
			// The camera or gallery only starts through the callback handed to the permission
			// helper.
			ImageRetriever.configureCameraPermissions(() -> functionCamera(), this);
			return true;
		} else if (item.getTitle().toString().equals(getString(R.string.UTILS_GALLERY))) {
			ImageRetriever.configureGalleryPermissions(() -> functionGallery(), this);
			return true;
		}
		return false;
	}

	public void functionCamera() {    	
		ImageRetriever.functionCamera(MyApplication.PATH_FOR_SPOT_IMAGE, REQUEST_CODE_TAKE_PICTURE, this);
	}

	public void functionGallery() {
		ImageRetriever.functionGallery(REQUEST_CODE_SELECT_PICTURE, this);
	}

		

	private void loadPhotosFromResult(SpotResourceResponse result) {
		this.spotPhotos.addAll(Arrays.asList(result.getSpot()));
		this.sessionPhotos.addAll(Arrays.asList(result.getSession()));
		this.instagramPhotos.addAll(Arrays.asList(result.getInstagram()));
	}

	/**
	 * The added SpotPhotoResource holds no photo data; SpotAdapter draws the add-photo drawable at
	 * position 0 instead of reading it.
	 */
	private void addButtonPhotoIn1stPosition() {
		SpotPhotoResource emptyResource = new SpotPhotoResource();
		this.spotPhotos.add(0, emptyResource);
	}

	private void udpatePhotosListAndRefresh() {
		this.spotAdapter.notifyDataSetChanged();
		this.sessionAdapter.notifyDataSetChanged();
		this.instagramAdapter.notifyDataSetChanged();
	}


	private void showTxtFields() {
		// The spot section is always shown because it always holds at least the add-photo cell.
		layoutSpotPhotos.setVisibility(View.VISIBLE);
		if (sessionPhotos.size() > 0) {
			layoutSessionPhotos.setVisibility(View.VISIBLE);
		}
		else {
			layoutSessionPhotos.setVisibility(View.GONE);
		}

		if (instagramPhotos.size() > 0) {
			layoutInstagramPhotos.setVisibility(View.VISIBLE);			
		}
		else {
			layoutInstagramPhotos.setVisibility(View.GONE);
		}
	}


	//Classes
	private class SpotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private LayoutInflater inflater;

		public SpotAdapter(Context context) {
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.spot_details_single_photo, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// Position 0 is the add-photo cell, drawn stretched from a drawable; other positions
			// load their URL center-cropped.
			if (position == 0) {
				((ViewHolder)holder).bindFirstPosition(ScaleType.FIT_XY, R.drawable.spot_addphoto);
			} else {
				((ViewHolder) holder).bind(ScaleType.CENTER_CROP, spotPhotos.get(position).getResource());
			}
			((ViewHolder) holder).setListener(view -> {
                // Every position but 0 opens the viewer; position 0 opens the camera or gallery
                // menu instead.
                if (position > 0) {
                    selectedList = LIST_SPOT;

                    Intent intent = new Intent(SpotDetailsPhotos.this, PhotosFull.class);
                    intent.putExtra("EXTRA_SELECTED_LIST", selectedList);
                    intent.putExtra("EXTRA_SPOT_ID", spot.getId());
                    // The viewer's list leaves out the placeholder, so the index shifts down by
                    // one. With [placeholder, A, B], tapping B at position 2 sends 1 and [A, B].
                    intent.putExtra("EXTRA_POSITION", position - 1);

                    // subList gives a view that ArrayList does not make Serializable, so it is
                    // copied into a new ArrayList before being put in the intent.
                    List<SpotPhotoResource> photos = new ArrayList<>();
                    photos.addAll(spotPhotos.subList(1, spotPhotos.size()));

                    intent.putExtra("EXTRA_PHOTOS_SPOT", (Serializable) photos);
                    startActivity(intent);
                } else {
                    openContextMenu(listViewSpot);
                }
            });
		}

		@Override
		public int getItemCount() {
			return spotPhotos.size();
		}
	}

	private class SessionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private LayoutInflater inflater;

		public SessionAdapter(Context context) {
			this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.spot_details_single_photo, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			((ViewHolder) holder).bind( sessionPhotos.get(position).getResource());
			((ViewHolder) holder).setListener(view -> {
                // Session and Instagram lists have no placeholder, so position and the whole list
                // are passed unchanged.
                selectedList = LIST_SESSION;

                Intent intent = new Intent(SpotDetailsPhotos.this, PhotosFull.class);
                intent.putExtra("EXTRA_SELECTED_LIST", selectedList);
                intent.putExtra("EXTRA_SPOT_ID", spot.getId());
                intent.putExtra("EXTRA_POSITION", position);
                // The ArrayList field is passed directly as a Serializable extra.
                intent.putExtra("EXTRA_PHOTOS", sessionPhotos);
                startActivity(intent);
            });
		}

		@Override
		public int getItemCount() {
			return sessionPhotos.size();
		}
	}

	private class InstagramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private LayoutInflater inflater;

		public InstagramAdapter(Context context) {
			this.inflater = (LayoutInflater)context.getSystemService(Context. LAYOUT_INFLATER_SERVICE);
		}


		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = inflater.inflate(R.layout.spot_details_single_photo, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			((ViewHolder) holder).bind( instagramPhotos.get(position).getResource());
			((ViewHolder) holder).setListener(view -> {
                selectedList = LIST_INSTAGRAM;

                Intent intent = new Intent(SpotDetailsPhotos.this, PhotosFull.class);
                intent.putExtra("EXTRA_SELECTED_LIST", selectedList);
                intent.putExtra("EXTRA_SPOT_ID", spot.getId());
                intent.putExtra("EXTRA_POSITION", position);
                intent.putExtra("EXTRA_PHOTOS", instagramPhotos);
                startActivity(intent);
            });
		}

		@Override
		public int getItemCount() {
			return instagramPhotos.size();
		}
	}

	/**
	 * Static, so it holds no reference to the activity; it keeps its own Context from the item
	 * view for Glide.
	 */
	private static class ViewHolder extends RecyclerView.ViewHolder {
		private Context context;
		private ImageView imageView;

		public ViewHolder(View itemView) {
			super(itemView);
			this.context = itemView.getContext();
			this.imageView = (ImageView)itemView.findViewById(R.id.spot_details_single_photo_imgView);
		}

		public void bindFirstPosition(ScaleType scaleType, @DrawableRes int drawableId) {
			this.imageView.setScaleType(scaleType);
			this.imageView.setImageResource(drawableId);
		}

		public void bind(ScaleType scaleType, String imageUrl) {
			this.imageView.setScaleType(scaleType);
			// Glide shows the no-photo drawable until the image at imageUrl has loaded.
			GlideApp.with(context).load(imageUrl).placeholder(R.drawable.quiver_detail_nophoto).into(imageView);
		}

		/**
		 * Leaves the ImageView's current scale type as it is and only loads the image.
		 */
		public void bind(String imageUrl) {
			GlideApp.with(context).load(imageUrl).placeholder(R.drawable.quiver_detail_nophoto).into(imageView);
		}

		public void setListener(View.OnClickListener listener) {
			this.imageView.setOnClickListener(listener);
		}
	}
}
