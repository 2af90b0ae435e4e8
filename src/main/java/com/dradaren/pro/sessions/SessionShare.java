/*
 * Lets the user share one session either to Facebook or to Twitter. The caller picks the network
 * with the EXTRA_SOCIAL_SELECTED extra and passes the session as the "SESSION" parcelable.
 * onCreate reads both extras first, and every later setup step branches on socialSelected. For
 * Twitter the user gets a prefilled, editable message with a live remaining-character counter; for
 * Facebook an Open Graph post is built only from session data. The swipe refresh layout serves
 * purely as a busy indicator, switched on when a post starts and off by the tweet task or the
 * GLFacebookPostListener callbacks, and a successful post shows a popup whose buttons both close
 * the activity.
 */
package com.dradaren.pro.sessions;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.widget.ShareDialog;
import com.dradaren.pro.MyApplication;
import com.dradaren.pro.R;
import com.dradaren.pro.clean.util.SpotUtil;
import com.dradaren.pro.components.AlertDialogFragment;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLBaseActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.database.Session;
import com.dradaren.pro.util.Typefaces;
import com.dradaren.pro.util.Util;
import com.dradaren.pro.util.analytics.AnalyticsManager;
import com.dradaren.pro.util.facebook.GLFacebookPostListener;
import com.dradaren.pro.util.twitter.GLTwitterPostSession;
import com.dradaren.pro.util.twitter.GLTwitterSendTweetTask;

import java.util.Collections;

public class SessionShare extends GLBaseActivity implements GLFacebookPostListener {

	private static final String TAG = "SessionShare";
    
    /** Constants **/
    public static final int FACEBOOK = 0;
    public static final int TWITTER = 1;
    /**
     * Intent extra key read with getInt, falling back to FACEBOOK when absent. configureIgu and
     * shareSession handle any other value as Twitter, but sendAnalytics reports nothing for it.
     */
    public static final String EXTRA_SOCIAL_SELECTED = "EXTRA_SOCIAL_SELECTED";  	

    /** Components **/
	private GLSwipeRefreshLayout refreshLayout;
	private BasicMenu basicMenu;
	private TextView txtMessage;
	private TextView txtRemaining;
	private TextView txtMax;
	private EditText editMessage;
	private Button btnShare;

    /** Tasks **/
    private GLTwitterSendTweetTask updateTwitterStatusTask;
    
    /** Attributes **/
	private Session session = new Session();
	/**
	 * Defaults to FACEBOOK and is replaced only when the intent carries extras. After onCreate it
	 * never changes, and it decides the title, the counter's visibility, the default text and
	 * which post path runs.
	 */
	private int socialSelected = FACEBOOK;
	
	
	
	
	
    /*******************************************************/
    /***               LIFECYCLE METHODS                 ***/
    /*******************************************************/	   	   	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_share);

		// The order matters: views are looked up first because every later step touches them, and
		// extras are read before any step that branches on socialSelected or reads session.
		recoverComponents();
		retrieveExtras();
		sendAnalytics();
		configureNavigationBar();
		// The default text is set before configureIgu so that showTxtRemaining there counts it. It
		// is also set before setEvents, so this setText does not reach the TextWatcher;
		// configureIgu updates the counter explicitly instead.
		setDefaultMessage();
		configureIgu();
		setEvents();
		setTypefaces();
	}
	
	
	private void recoverComponents() {
		refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.session_share_refreshLayout);
		basicMenu = (BasicMenu) findViewById(R.id.session_share_basicMenu);
		txtMessage = (TextView) findViewById(R.id.session_share_txtMessage);
		txtRemaining = (TextView) findViewById(R.id.session_share_txtRemaining);
		txtMax = (TextView) findViewById(R.id.session_share_txtMax);
		editMessage = (EditText) findViewById(R.id.session_share_editMessage);
		btnShare = (Button) findViewById(R.id.session_share_btnShare);
	}
	

	private void retrieveExtras() {	
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Replaces the placeholder Session created at the field declaration with the one sent
			// by the caller.
			session = extras.getParcelable("SESSION");
			socialSelected = extras.getInt(EXTRA_SOCIAL_SELECTED, FACEBOOK);
		}
	}
	
	private void sendAnalytics() {
		// One screen path is reported per network; a socialSelected that is neither constant sends
		// nothing.
		if (socialSelected == FACEBOOK)		AnalyticsManager.sendScreenViewByClassName("/sessions/share/facebook");
		else if (socialSelected == TWITTER)	AnalyticsManager.sendScreenViewByClassName("/sessions/share/twitter");
	}
	
	
	private void configureNavigationBar() {		
		// Set listeners
		final View.OnClickListener listener = v -> finish();
		
		// Activate left button
		basicMenu.setButtonLeftListener(listener);		
	}
	
	
	private void configureIgu() {
		if (socialSelected == FACEBOOK) {
			basicMenu.setTitle(getString(R.string.SHARE_SESSION_FACEBOOK));
			txtRemaining.setVisibility(View.INVISIBLE);		
		} else {
			basicMenu.setTitle(getString(R.string.SHARE_SESSION_TWITTER));
			txtRemaining.setVisibility(View.VISIBLE);
			showTxtRemaining();
		}		        
	}
	
	
	private void setDefaultMessage() {
		// Create default message
		final String text;
		// Only Twitter gets a prefilled text built from the session. For Facebook the field starts
		// empty, and postOnFacebook never reads it.
		if (socialSelected == TWITTER)	text = GLTwitterPostSession.createPostMessage(session);
		else							text = "";
		
		// Set message
		editMessage.setText(text);
		// Puts the cursor after the prefilled text so typing appends to it.
		editMessage.setSelection(editMessage.getText().toString().length());
	}
	
	
	private void setEvents() {
		// Set swipe to refresh event
		refreshLayout.setOnRefreshListener( () -> refreshLayout.setRefreshing(false));
		
		// Set click events
		btnShare.setOnClickListener( v ->		shareSession() );
		
		// Set text remaining event
		editMessage.addTextChangedListener(new TextWatcher() {					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recounts on every edit, but only for Twitter; on Facebook the counter stays
				// hidden.
				if (socialSelected == TWITTER) showTxtRemaining(); 
			}
		});		
	}
	
	
	/**
	 * Shows how many characters are left, taking the limit from GLTwitterPostSession for this
	 * session and subtracting the typed length. For example, with 100 available and 104 typed,
	 * remaining is -4: the share button disappears, the over-limit label appears and the count
	 * turns red. At exactly 0 the button is still shown.
	 */
	private void showTxtRemaining() {
		// Get number of characters available in twitter
		final int availableCharacters = GLTwitterPostSession.getNumberOfCharsAvailable(session);
		
		// Calculate remaining characters available
		final int remaining = availableCharacters - editMessage.getText().toString().length();
		
		// Fill text
		txtRemaining.setText("" + remaining);
		
		// Set color
		if (remaining < 0) {
			btnShare.setVisibility(View.GONE);
			txtMax.setVisibility(View.VISIBLE);
			txtRemaining.setTextColor(Color.parseColor("#FF0000"));
		} else {
			btnShare.setVisibility(View.VISIBLE);
			txtMax.setVisibility(View.GONE);
			txtRemaining.setTextColor(getResources().getColor(R.color.placeholder_text_color));
		}
	}
	
	
	private void setTypefaces() {
		txtMessage.setTypeface( Typefaces.getInstance().getTypeface("fonts/NimbusSanConReg.otf")); 
		editMessage.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		txtRemaining.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));
		btnShare.setTypeface( Typefaces.getInstance().getTypeface("fonts/HelveticaNeueLight.otf"));			
	}		
	
	
    /*******************************************************/
    /***                 KEY EVENT METHODS               ***/
    /*******************************************************/		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {	    
        // LEFT BUTTON PRESSED
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back is routed through the navigation bar's left button so both exits share one
	    	// handler, which here just finishes.
	    	basicMenu.getButtonLeft().performClick();
	    }
	    // Every key, back or not, is reported as handled.
	    return true;
	}	
	
	
    /*******************************************************/
    /***               TASK HANDLING METHODS             ***/
    /*******************************************************/
    @Override
    protected void onStop() {
        super.onStop();
        // Asks any tweet task started by postOnTwitter to cancel when the activity stops.
        stopTasks();
    }
	
	
    public void stopTasks() {
		// Does nothing if no tweet was attempted, since the field is only set in postOnTwitter.
		if (updateTwitterStatusTask != null) updateTwitterStatusTask.cancel(true);		
	}
    
	
	
    /*******************************************************/
    /***               SHARE SESSION METHODS             ***/
    /*******************************************************/	
	private void shareSession() {
		// An empty text blocks only Twitter; Facebook never reads the edit field, so it may stay
		// empty.
		if (editMessage.getText().toString().length() == 0 && socialSelected == TWITTER)  {
			Util.showPopup(this, R.string.UTILS_FILL_ONE_FIELD);
		} else {			
			if (socialSelected == FACEBOOK) postOnFacebook();
			else 							postOnTwitter();
		}			
	}
	
	
	/**
	 * Builds the tweet as the typed text, a single space and the session URL; the counter in
	 * showTxtRemaining measures only the typed text. The UI side of sending goes into an anonymous
	 * GLTwitterSendTweetTask, kept in updateTwitterStatusTask so stopTasks can cancel it. Message,
	 * session and task are then passed to GLTwitterPostSession.postOnTwitter; this method does not
	 * start the task itself.
	 */
	private void postOnTwitter() {
		// Create message with the session url
		final String message = editMessage.getText().toString() + " " + session.getUrl();
		
		// Anonymous class to send post to Twitter
		updateTwitterStatusTask = new GLTwitterSendTweetTask(this, message, session) {				

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// The indicator goes on here, before the task's work, and off again in
				// onPostExecute whatever the result.
				refreshLayout.setRefreshing(true);
			};
			
            @Override			
            protected void onPostExecute(Integer result) {
            	super.onPostExecute(result);
            	
                refreshLayout.setRefreshing(false);
                
                // 0: posted, 1: duplicated tweet, anything else: error
                switch (result) {
                // Only a posted tweet closes the activity, through the popup's listener. A
                // duplicate or an error just shows a message and leaves the user on the screen to
                // edit and retry.
                case 0:
                    Util.showPopup(SessionShare.this, R.string.SHARE_SESSION_SHARED_ON_TWITTER, createListenerToCloseActivity());
                    break;
                case 1:
                    Util.showPopup(SessionShare.this, R.string.SHARE_SESSION_ERROR_SHARING_TWITTER_DUPLICATED_TEXT);                	
                    break;
                default:
                    Util.showPopup(SessionShare.this, R.string.SHARE_SESSION_ERROR_SHARING_TWITTER_TEXT);                	
                    break;
                }
            }
		
		};

		// Post session to Twitter
		GLTwitterPostSession.postOnTwitter(this, message, session, updateTwitterStatusTask);
	}
	
	
	/**
	 * Builds and shows an Open Graph share: an image URL, a text line, a photo, an object of the
	 * app's own session type, an action holding it, and the content handed to ShareDialog. The
	 * FacebookCallback registered here has empty bodies. The busy indicator set at the start is
	 * switched off in facebookPostFinished or facebookPostCancelled.
	 */
	private void postOnFacebook() {
		// Start swipe to refresh
		refreshLayout.setRefreshing(true);
		
	    // Create a callback manager
        final CallbackManager callbackManager = CallbackManager.Factory.create();
        final ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
            callbackManager,
            new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {}

                @Override
                public void onCancel() {}

                @Override
                public void onError(FacebookException error) {}
            }
        );        
        
        // Retrieve image URL
        String urlImage;
        // The session's first photo is preferred; without one, a static map of the spot is
        // requested from SpotUtil instead, sized from the screen.
        if (session.getFirstPhoto() != null) {
            // Add reference photo image
            urlImage = session.getFirstPhoto();
        } else {
            // Add reference thumbnail image
            int sizeMapInDp = 200;

            WindowManager wm = (WindowManager) MyApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Width is the full display width in pixels, while height is a fixed 200 dp converted
            // to pixels. For example, density 2.0 gives 400 px, and the int cast drops any
            // fraction.
            int width = display.getWidth();
            int height = (int) (sizeMapInDp * MyApplication.getContext().getResources().getDisplayMetrics().density);
            urlImage = SpotUtil.createUrlForMap(session.getSpot(), Collections.emptyList(), width, height);
        }

        // Create text
        String description = String.format(getString(R.string.SHARE_SESSION_POST_TEXT_FACEBOOK), 
        		Util.float2time(session.getTotalTime()) + " h", 
        		session.getWaveSize() + " M",
        		session.getSpot().getName());
        
        // Create photo
        SharePhoto photo = new SharePhoto.Builder()
        	    .setImageUrl(Uri.parse(urlImage))
        	    .setCaption(description)
        	    .build();        
        
		// The same description serves as the photo caption and as og:description. The spot name
		// becomes og:title, and og:type names the app's own session object type.
		ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
	    .putString("og:type", "glassypronamespace:session")
	    .putString("og:title", session.getSpot().getName())
	    .putString("og:description", description)
	    .putPhoto("og:image", photo)
	    .putString("og:url", "https://play.google.com/store/apps/details?id=com.dradaren.pro")
	    .build();        
	      
        // The action stores the object under "session", the same name given as the preview
        // property below; the SDK previews the action property with that name, so the two strings
        // must stay equal.
        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
    	.setActionType("glassypronamespace:add")
    	.putObject("session", object)
    	.build();

        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
    	.setPreviewPropertyName("session")
    	.setAction(action)
    	.build(); 
	                        
	    // AUTOMATIC lets the SDK choose how the share dialog is presented on this device.
	    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
	}
	
	
	/**
	 * Both popup buttons finish the activity, so after a successful share either choice leaves the
	 * screen.
	 */
	private AlertDialogFragment.OptionListener createListenerToCloseActivity() {
		return new AlertDialogFragment.OptionListener() {

			@Override
			public void okPressed() {
				finish();
			}

			@Override
			public void cancelPressed() {
				finish();
			}
			
		};
	}	
	

    /*******************************************************/
    /*              FACEBOOK LISTENER METHODS              */
    /*******************************************************/		
	@Override
	public void facebookPostFinished(boolean success) {
		// Clears the indicator set in postOnFacebook. Only on success does the popup get the
		// listener that closes the activity; on failure the user stays.
		refreshLayout.setRefreshing(false);
		
		if (success)	Util.showPopup(this, R.string.SHARE_SESSION_SHARED_ON_FACEBOOK, createListenerToCloseActivity());
		else			Util.showPopup(this, R.string.SHARE_SESSION_ERROR_SHARING_FACEBOOK_TEXT);
	}

	@Override
	public void facebookPostCancelled() {
		// A cancelled post only clears the indicator; no popup is shown and the activity stays
		// open.
		refreshLayout.setRefreshing(false);
	}
	
	
    /*******************************************************/
    /*                 ANALYTICS LISTENER                  */
    /*******************************************************/		
	@Override
	public boolean isTrackeable() {
		// Returns false; the screen view for this activity is sent by hand in sendAnalytics.
		return false;
	}



}
