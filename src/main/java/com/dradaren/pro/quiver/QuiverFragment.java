/*
 * Shows a list of boards, either the signed-in user's quiver or another profile's, and lets the
 * owner pick, open or delete them. onCreate injects the repositories and reads the edit flag and
 * profile from the arguments. onCreateView wires the views, menu and adapter. onResume then
 * fetches the current profile, which decides isYou(), the swipe options, the menu buttons and
 * whether loadData reads through getMyEquipments or getEquipmentsRemote. The boards list is shared
 * with the adapter: showBoards refills it, and the row hide animation shrinks it.
 */
package com.dradaren.pro.quiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.EquipmentRepository;
import com.dradaren.pro.clean.UserRepository;
import com.dradaren.pro.clean.contract.ResponseListener;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.DividerItemDecoration;
import com.dradaren.pro.components.SwipeOptionsLayout;
import com.dradaren.pro.components.base.GLBaseFragment;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.EquipmentItem;
import com.dradaren.pro.database.Profile;
import com.dradaren.pro.net.APIError;
import com.dradaren.pro.net.response.DeleteEquipmentItemResponse;
import com.dradaren.pro.social.timeline.AlertInfoView;
import com.dradaren.pro.util.Util;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class QuiverFragment extends GLBaseFragment {

	public static final String TAG = "QuiverFragment";
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	public static final int REQUEST_CODE_ADD_BOARD = 0;
	public static final int REQUEST_CODE_BOARD_DETAILS = 1;
	/**
	 * Key in the default SharedPreferences; a missing key reads as true, so the flag counts as set
	 * until setFirstLoadToFalse writes false.
	 */
	public static final String PREFERENCES_BOARDS_FIRST_LOAD = "BOARDS_FIRST_LOAD";

	private BasicMenu basicMenu;
	private GLSwipeRefreshLayout refreshLayout;
	private RecyclerView listViewBoards;
	private AlertInfoView alertNoQuiver;
	private int defaultBoardId;

	/**
	 * The same list instance is read by the adapter and passed to the details screen, so its
	 * contents are replaced in place rather than the field being reassigned.
	 */
	private ArrayList<EquipmentItem> boards = new ArrayList<>();

	@Inject
	EquipmentRepository equipmentRepository;

	@Inject
	UserRepository userRepository;
	private BoardsAdapter adapter;
	/**
	 * Comes from EXTRA_EDIT_QUIVER. On the user's own quiver it enables swipe delete, and it makes
	 * a row tap open the details screen instead of returning the board.
	 */
	private boolean editQuiver = false;

	/**
	 * currentProfile is the signed-in user, fetched in onResume; profile is the quiver's owner,
	 * taken from the arguments or, if absent, filled with the current profile.
	 */
	private Profile currentProfile;
	private Profile profile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getActivity().getApplication()).getNetComponent().inject(this);
		this.retrieveDataFromBundle(getArguments());
	}

	private void retrieveDataFromBundle(Bundle data) {
		if (data != null) {
			this.editQuiver = data.getBoolean(QuiverIntentFactory.EXTRA_EDIT_QUIVER);
			this.profile = data.getParcelable(QuiverIntentFactory.EXTRA_USER);
			retrieveDefaultBoardId();
		}

		// Without a profile in the bundle, the owner is filled in asynchronously; until then
		// profile is null and isYou() returns true.
		if (profile == null) {
			userRepository.getCurrentProfile(new ResponseListener<Profile>() {
				@Override
				public void responseSuccessful(Profile response) {
					profile = response;
					retrieveDefaultBoardId();
				}

				// On failure profile stays null, so the screen keeps acting as the user's own
				// quiver.
				@Override
				public void responseFailed(APIError error) {

				}
			});
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_quiver, container, false);
		// The views must be found before the menu, adapter and events touch them.
		this.retrieveComponents(rootView);
		this.configureNavigationBar();
		this.configureAdapter();
		this.setEvents();
		return rootView;
	}

	private void retrieveComponents(View rootView) {
		basicMenu = (BasicMenu) rootView.findViewById(R.id.quiver_basicMenu);
		refreshLayout = (GLSwipeRefreshLayout) rootView.findViewById(R.id.quiver_refreshLayout);
		alertNoQuiver = (AlertInfoView) rootView.findViewById(R.id.quiver_alertNoQuiver);
		listViewBoards = (RecyclerView) rootView.findViewById(R.id.quiver_listView);
	}

	private void configureNavigationBar() {
		View.OnClickListener backListener = v -> getActivity().finish();

		View.OnClickListener recommendedSizeListener = v -> openRecommendedSize();

		View.OnClickListener addBoardListener = v -> {
			// Adding a board needs the network; the form's result comes back under
			// REQUEST_CODE_ADD_BOARD.
			if (Util.isOnline()) {
				startActivityForResult(new Intent(getActivity(), QuiverFormActivity.class), REQUEST_CODE_ADD_BOARD);
			} else {
				Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
			}
		};

		basicMenu.setButtonLeftListener(backListener);
		basicMenu.setButtonSecondaryRightListener(recommendedSizeListener);
		basicMenu.setButtonRightListener(addBoardListener);
	}

	private void openRecommendedSize() {
		Intent i = new Intent(getActivity(), QuiverRecommendedSizeActivity.class);
		startActivity(i);
	}

	private void configureAdapter() {
		// Swipe options are set when the adapter is built. currentProfile is still null at that
		// point, so with a non-null profile isYou() is false until onResume sets them again.
		adapter = new BoardsAdapter(getActivity(), shouldEnableSwipeOptions());
		listViewBoards.setAdapter(adapter);
		LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		listViewBoards.setLayoutManager(llm);

		RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), 1, R.drawable.divider);
		listViewBoards.addItemDecoration(itemDecoration);
	}

	/**
	 * Swipe delete is offered only on the user's own quiver, and only in edit mode.
	 */
	private boolean shouldEnableSwipeOptions() {
		return isYou() && editQuiver;
	}

	private boolean isYou() {
		// True when there is no owner profile, or when both ids match. For example, owner id 7
		// with currentProfile still null gives false; currentProfile id 7 gives true.
		return profile == null || (currentProfile != null && currentProfile.getUserId() == profile.getUserId());
	}

	/**
	 * Another user's quiver gets no add or recommended-size buttons and no action on the
	 * empty-state alert.
	 */
	private void manageMenuButtonsVisibility() {
		if (isYou()) {
			basicMenu.setButtonRightVisible();
			basicMenu.setButtonSecondaryRightVisible();
			alertNoQuiver.setShowAction(true);
		} else {
			basicMenu.setButtonRightInvisible();
			basicMenu.setButtonSecondaryRightInvisible();
			alertNoQuiver.setShowAction(false);
		}
	}

	private void setEvents() {
		// Pull to refresh reruns loadData, with the same choice of source.
		refreshLayout.setOnRefreshListener(this::loadData);
		alertNoQuiver.setOnActionClickListener(v -> openRecommendedSize());
	}

	@Override
	public void onResume() {
		super.onResume();

		// The current profile is fetched on each resume, and everything that depends on it happens
		// in the callback. If the fetch fails, no list is loaded and the previous state stays.
		userRepository.getCurrentProfile(new ResponseListener<Profile>() {
			@Override
			public void responseSuccessful(Profile profile) {
				currentProfile = profile;
				// Reapplies the swipe flag now that currentProfile is known, then rebinds the rows
				// so it takes effect.
				adapter.swipeEnabled = shouldEnableSwipeOptions();
				adapter.notifyDataSetChanged();
				manageMenuButtonsVisibility();
				loadData();
			}

			@Override
			public void responseFailed(APIError error) {

			}
		});
	}

	private void loadData() {
		// The spinner is started here, and each branch stops it when its request ends.
		refreshLayout.setRefreshing(true);
		if (isYou()) {
			retrieveQuiverFromDatabase();
		} else {
			retrieveQuiverFromService();
		}
	}

	private void retrieveQuiverFromDatabase() {
		if (currentProfile != null) {
			equipmentRepository.getMyEquipments(currentProfile.user_id, -1, false, new ResponseListener<List<EquipmentItem>>() {
				@Override
				public void responseSuccessful(List<EquipmentItem> items) {
					// A null result leaves the shown list as it was.
					if (items != null) {
						showBoards(items);
					}
					refreshLayout.setRefreshing(false);
				}

				@Override
				public void responseFailed(APIError error) {
					refreshLayout.setRefreshing(false);
				}
			});
		}
	}

	private void retrieveQuiverFromService() {
		// When offline nothing is requested, and the spinner started by loadData is stopped.
		if (!Util.isOnline()) {
			refreshLayout.setRefreshing(false);
		} else {
			if (isFirstLoad() || !isYou()) {
				refreshLayout.setRefreshing(true);
			}

			// profile is non-null on this path, because isYou() is true whenever profile is null.
			equipmentRepository.getEquipmentsRemote(profile.getUser().getId(), -1, false,
					new ResponseListener<List<EquipmentItem>>() {
						@Override
						public void responseSuccessful(List<EquipmentItem> items) {
							if (isFirstLoad() && isYou()) {
								setFirstLoadToFalse();
							}
							showBoards(items);
							refreshLayout.setRefreshing(false);
						}

						@Override
						public void responseFailed(APIError error) {
							refreshLayout.setRefreshing(false);
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK from the details screen carries extras that are read again like the fragment's
		// arguments (edit flag and profile). This needs data to be non-null.
		if (requestCode == QuiverFragment.REQUEST_CODE_BOARD_DETAILS && resultCode == Activity.RESULT_OK) {
			retrieveDataFromBundle(data.getExtras());
			adapter.notifyDataSetChanged();
		} else if (requestCode == QuiverFragment.REQUEST_CODE_ADD_BOARD && resultCode == Activity.RESULT_OK) {
			// Only the default board id is refreshed here; the list itself is reloaded by onResume
			// when this screen comes back.
			retrieveDefaultBoardId();
		}
	}

	/**
	 * On an empty result the list view is hidden but boards keeps its previous items. The empty
	 * alert is shown only on the user's own quiver.
	 */
	private void showBoards(List<EquipmentItem> equipmentItems) {
		if (equipmentItems.isEmpty()) {
			listViewBoards.setVisibility(View.GONE);
			alertNoQuiver.setVisibility(isYou() ? View.VISIBLE : View.GONE);
		} else {
			listViewBoards.setVisibility(View.VISIBLE);
			alertNoQuiver.setVisibility(View.GONE);

			boards.clear();
			boards.addAll(equipmentItems);
			adapter.notifyDataSetChanged();
		}
	}

	private boolean isFirstLoad() {
		// A missing key counts as a first load.
		return PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(PREFERENCES_BOARDS_FIRST_LOAD, true);
	}

	private void setFirstLoadToFalse() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREFERENCES_BOARDS_FIRST_LOAD, false);
		// apply() writes the change in the background without blocking.
		editor.apply();
	}

	/**
	 * Finds the tapped board's index in boards by id and sends the whole list with that start
	 * position. For example, ids [4, 9, 12] with 9 tapped give position 1.
	 */
	private void openQuiverDetails(SwipeOptionsLayout view) {
		if (Util.isOnline()) {
			int boardId = ((EquipmentItem) view.getExtraData()).getId();

			// Falls back to the list size when the board is not found
			int defaultPosition = boards.size();
			for (int i = 0; i < boards.size(); i++) {
				if (boards.get(i).getId() == boardId) {
					defaultPosition = i;
					break;
				}
			}

			Intent intent = QuiverIntentFactory.createIntentForQuiverDetails(boards, profile, defaultPosition);
			startActivityForResult(intent, REQUEST_CODE_BOARD_DETAILS);
		} else {
			Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
		}
	}

	private void deleteEquipment(EquipmentItem equipment) {
		if (Util.isOnline()) {
			// Runs only when online. The row is taken out of boards by the hide animation, not by
			// this response.
			equipmentRepository.deleteEquipmentItem(equipment, new ResponseListener<DeleteEquipmentItemResponse>() {
				@Override
				public void responseSuccessful(DeleteEquipmentItemResponse response) {
				}

				@Override
				public void responseFailed(APIError error) {
					Log.e(TAG, "Failed delte equipment item");
				}
			});
		}
	}

	/**
	 * Binds each board to a row, passing the swipe flag and two listeners, so every row reports
	 * its taps and its collapse back here.
	 */
	private class BoardsAdapter extends RecyclerView.Adapter<BoardViewHolder> {
		private LayoutInflater inflater;
		private boolean swipeEnabled;

		private SwipeOptionsLayout.SwipeOptionsLayoutListener swipeOptionsLayoutListener = new SwipeOptionsLayout.SwipeOptionsLayoutListener() {

			// Remembers the row whose option was clicked, so okPressed collapses that row.
			private SwipeOptionsLayout currentView;

			@Override
			public void optionClicked(int index, SwipeOptionsLayout view) {
				currentView = view;
				// index is not read, so every swipe option leads to the same delete confirmation.
				AlertDialogFragment.newInstance(0, R.string.EDIT_QUIVER_CONFIRM_DELETE_BOARD,
						R.string.UTILS_YES, R.string.UTILS_NO, new AlertDialogFragment.OptionListener() {
							@Override
							public void okPressed() {
								// The delete request and the row collapse both start at once. When
								// the network is offline, nothing is sent and the row stays.
								if (!Util.isOnline()) {
									Util.showPopup(getActivity(), R.string.UTILS_OFFLINE_TEXT);
									return;
								}
								deleteEquipment((EquipmentItem) view.getExtraData());
								currentView.hideViewWithHeightAnimation();
							}

							@Override
							public void cancelPressed() {

							}
						}).show(getFragmentManager(), null);
			}

			@Override
			public void normalClickPerformed(SwipeOptionsLayout view) {
				onBoardSelected(view);
			}
		};

		/**
		 * Runs after a row finishes collapsing. remove(Object) drops the bound item by equality
		 * rather than by position, and the whole list is then rebound.
		 */
		private SwipeOptionsLayout.HideAnimationListener hideAnimationListener = view -> {
			boards.remove(view.getExtraData());
			notifyDataSetChanged();
		};

		BoardsAdapter(Activity a, boolean swipeEnabled) {
			inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.swipeEnabled = swipeEnabled;
		}

		@Override
		public BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = inflater.inflate(R.layout.quiver_row, parent, false);
			return new BoardViewHolder(v);
		}

		@Override
		public void onBindViewHolder(BoardViewHolder holder, int position) {
			// Swipe state and listeners are handed over on every bind, so a notifyDataSetChanged
			// applies a changed swipeEnabled to each visible row.
			holder.onBind(boards.get(position), swipeEnabled, swipeOptionsLayoutListener, hideAnimationListener);
		}

		@Override
		public int getItemCount() {
			return boards.size();
		}

		/**
		 * On the user's own quiver in edit mode, a tap opens details. On the own quiver outside
		 * edit mode, the tapped board is returned as EXTRA_BOARD with RESULT_OK and the activity
		 * closes. On another user's quiver, a tap always opens details.
		 */
		private void onBoardSelected(SwipeOptionsLayout view) {
			if (isYou()) {
				if (editQuiver) {
					openQuiverDetails(view);
				} else {
					Intent result = new Intent();
					EquipmentItem board = (EquipmentItem) view.getExtraData();
					getActivity().setResult(Activity.RESULT_OK, result.putExtra(QuiverIntentFactory.EXTRA_BOARD, board));
					getActivity().finish();
				}
			} else {
				openQuiverDetails(view);
			}
		}
	}

	private void retrieveDefaultBoardId() {
	}
}
