/*
 * Runs a multi-step smartwatch order flow inside one activity by swapping fragments in a container
 * and recording each one on the back stack. On create it restores order data from saved state or
 * launch extras and takes an optional token from the launch URI. It then runs a background task
 * that fetches any existing order and rebuilds the back stack up to the furthest step that data
 * supports. The OrderListener callbacks, which the activity implements, toggle the shared refresh
 * spinner and push the next fragment, while getOrderData exposes the one OrderData instance all
 * steps share. A back-stack listener keeps the title, left icon and four-step progress bar matched
 * to the top entry, and a second background task submits the order and shows either the thanks
 * screen or an error popup.
 */
package com.dradaren.pro.smartwatch;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dradaren.pro.R;
import com.dradaren.pro.components.BasicMenu;
import com.dradaren.pro.components.base.GLMenuActivity;
import com.dradaren.pro.components.swiperefresh.GLSwipeRefreshLayout;
import com.dradaren.pro.logic.service.OrderService;
import com.dradaren.pro.logic.service.errorHandlers.BuyResponseErrorHandler;
import com.dradaren.pro.logic.service.response.BaseResponse;
import com.dradaren.pro.logic.service.response.BuyResponse;
import com.dradaren.pro.smartwatch.model.OrderData;
import com.dradaren.pro.util.JSONReader;
import com.dradaren.pro.util.ThreadUtils;
import com.dradaren.pro.util.Util;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Locale;

public class OrderSmartwatchActivity extends GLMenuActivity implements OrderListener, OrderDatasource{
   private static final String TAG            = "PreorderSmartwatchActivity";

   /**
    * Each tag is used both as the fragment tag and as the back-stack entry name. The back-stack
    * listener passes the entry name to remarkCurrentStepAndChangeActionBar, so the two uses must
    * stay identical for the title and progress bar to follow navigation.
    */
   private static final String TAG_ORDER_SELECT_COUNTRY_FRAGMENT            = "TAG_ORDER_SELECT_COUNTRY_FRAGMENT";
   private static final String TAG_ORDER_SMARTWATCH_INFORMATION_FRAGMENT    = "TAG_ORDER_SMARTWATCH_INFORMATION_FRAGMENT";
   private static final String TAG_ORDER_INFORMATION_FORM_FRAGMENT          = "TAG_ORDER_INFORMATION_FORM_FRAGMENT";
   private static final String TAG_ORDER_PAYMENT_FRAGMENT                   = "TAG_ORDER_PAYMENT_FRAGMENT";
   private static final String TAG_ORDER_THANKS_FRAGMENT                    = "TAG_ORDER_THANKS_FRAGMENT";
   private static final String TAG_ORDER_RESUME_FRAGMENT                    = "TAG_ORDER_RESUME_FRAGMENT";
   private static final String TAG_ORDER_WHITELIST_FRAGMENT                 = "TAG_ORDER_WHITELIST_FRAGMENT";
   private static final String TAG_ORDER_SELECT_DEVICES_FRAGMENT            = "TAG_ORDER_SELECT_DEVICES_FRAGMENT";
   private static final String TAG_ORDER_FAQ_FRAGMENT                       = "TAG_ORDER_FAQ_FRAGMENT";
   private static final String TAG_ORDER_TOS_FRAGMENT                       = "TAG_ORDER_TOS_FRAGMENT";

   /**
    * Holds the tag of the fragment this activity pushed most recently. It is written just before
    * each call to remarkCurrentStepAndChangeActionBar and passed straight to it.
    */
   private String              selectedFragmentTag;

   private BasicMenu           basicMenu;
   private GLSwipeRefreshLayout   refreshLayout;
   private CheckoutProgressView checkoutProgressView;
   private OrderData          orderData;
   private String              token;

   /**
    * Becomes true only when the background fetch returns a non-null order. In that case
    * loadNeededFragment stacks the select-country step above the information screen.
    */
   private boolean                        thereIsPreviousPreorderData;
   private TaskRecoverPreviousPreorderData taskRecoverPreviousPreorderData;

   /**
    * These defaults apply before onCreate: the flow starts at the country step and assumes no
    * earlier order exists until the fetch says otherwise.
    */
   public OrderSmartwatchActivity() {
      selectedFragmentTag = TAG_ORDER_SELECT_COUNTRY_FRAGMENT;
      thereIsPreviousPreorderData = false;
   }

   /**
    * Pops one entry unless the stack holds a single entry or the thanks or resume screen is added;
    * in those cases the base class handles back. For example, with the stack [information,
    * country, devices] and neither screen added, back returns to country. Once the thanks screen
    * is added, back goes to the base class even with five entries below it, so the user cannot
    * step back into payment.
    */
   @Override
   public void onBackPressed() {
      FragmentManager fragmentManager = getSupportFragmentManager();
      int fragmentStackSize = fragmentManager.getBackStackEntryCount();

      Fragment orderThanksFragment = fragmentManager.findFragmentByTag(TAG_ORDER_THANKS_FRAGMENT);
      Fragment orderResumeFragment = fragmentManager.findFragmentByTag(TAG_ORDER_RESUME_FRAGMENT);

      if (fragmentStackSize != 1 && isFragmentAdded(orderThanksFragment) == false && isFragmentAdded(orderResumeFragment) == false) {
         fragmentManager.popBackStack();
      }
      else {
         super.onBackPressed();
      }

      // Runs after either branch above, whether the stack was popped or the base handling ran.
      super.onBackPressed(true);
   }

   /**
    * A null argument, such as a tag lookup that found nothing, counts as not added.
    */
   private boolean isFragmentAdded(Fragment fragment) {
      boolean answer = false;

      if (fragment != null && fragment.isAdded()) {
         answer = true;
      }

      return answer;
   }

   /**
    * Maps a fragment tag to a progress step, a title, a left icon and the progress bar's
    * visibility. Country, devices, information form and payment map to steps 0 to 3. TOS and FAQ
    * keep the bar as it was. Resume, whitelist, thanks and any unknown tag hide the bar.
    */
   private void remarkCurrentStepAndChangeActionBar(String fragmentTag) {
      // These defaults stay in effect for unmatched tags, such as the smartwatch information entry
      // or a null name. Only visibility is changed in that case.
      int     visibility         = View.VISIBLE;
      int     titleReference     = R.string.SMARTWATCH_TITLE;
      int     actionIconReference   = R.drawable.navbar_menu;

      if (TAG_ORDER_SELECT_COUNTRY_FRAGMENT.equals(fragmentTag)) {
         animateProgressToStep(checkoutProgressView.getCurrentStep(), 0);

         titleReference = R.string.PREORDER_SELECT_COUNTRY_TITLE;
         actionIconReference = R.drawable.navbar_back;
      }
      else if (TAG_ORDER_SELECT_DEVICES_FRAGMENT.equals(fragmentTag) || "TAG_NUMBER_OF_ITEMS_PICKER_DIALOG".equals(fragmentTag)) {
         animateProgressToStep(checkoutProgressView.getCurrentStep(), 1);

         titleReference = R.string.PREORDER_SELECT_YOUR_GLASSY_PRO_ONE_TITLE;
         actionIconReference = R.drawable.navbar_back;
      }
      else if (TAG_ORDER_INFORMATION_FORM_FRAGMENT.equals(fragmentTag)) {
         animateProgressToStep(checkoutProgressView.getCurrentStep(), 2);

         titleReference = R.string.PREORDER_YOUR_INFORMATION_TITLE;
         actionIconReference = R.drawable.navbar_back;
      }
      else if (TAG_ORDER_PAYMENT_FRAGMENT.equals(fragmentTag)) {
         animateProgressToStep(checkoutProgressView.getCurrentStep(), 3);

         titleReference = R.string.PREORDER_CHECKOUT_TITLE;
         actionIconReference = R.drawable.navbar_back;
      }
      else if (TAG_ORDER_TOS_FRAGMENT.equals(fragmentTag) || TAG_ORDER_FAQ_FRAGMENT.equals(fragmentTag)) {
         titleReference = R.string.PREORDER_CHECKOUT_TITLE;
         actionIconReference = R.drawable.navbar_back;
      }
      else if (TAG_ORDER_RESUME_FRAGMENT.equals(fragmentTag)) {
         visibility = View.GONE;
         titleReference = R.string.PREORDER_PURCHASE_DETAILS_TITLE;
         actionIconReference = R.drawable.navbar_menu;
      }
      else if (TAG_ORDER_WHITELIST_FRAGMENT.equals(fragmentTag)) {
         visibility = View.GONE;
         titleReference = R.string.PREORDER_WHITELIST_TITLE;
         actionIconReference = R.drawable.navbar_back;
      }
      else if (TAG_ORDER_THANKS_FRAGMENT.equals(fragmentTag)) {
         visibility = View.GONE;
         titleReference = R.string.PREORDER_THANK_YOU_TITLE;
         actionIconReference = R.drawable.navbar_menu;
      }
      else {
         visibility = View.GONE;
      }

      checkoutProgressView.setVisibility(visibility);

      basicMenu.setTitle(getString(titleReference));
      basicMenu.setButtonLeftIcon(actionIconReference);

   }

   /**
    * Animates the view's currentStepProgress from 0 to 100 when moving forward, or from 100 to 0
    * when moving back, then settles on newStep with progress 0. Going from step 1 to 3 fills step
    * 1's progress, and the end callback then sets (3, 0). Going from 3 to 1 first jumps to (1,
    * 100), then drains to 0. Staying on the same step just resets progress to 0.
    */
   private void animateProgressToStep(int currentStep, final int newStep) {
      if (currentStep != newStep) {
         int      start = 0;
         int      end   = 100;

         // If the currentStep is superior to the newStep
         if (currentStep > newStep) {
            start = 100;
            end   = 0;

            // Moves the view to the target step at full progress first, so the backward animation
            // drains within the step being returned to.
            checkoutProgressView.setCurrentStepAndProgress(newStep, start);
         }

         // ObjectAnimator finds the property "currentStepProgress" through a matching setter on
         // CheckoutProgressView. Renaming that setter stops the animation from having any effect
         // on the view.
         ValueAnimator currentStepProgressAnimator = ObjectAnimator.ofInt(checkoutProgressView, "currentStepProgress", new int[]{start, end});
         currentStepProgressAnimator.setDuration(300);
         currentStepProgressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
         currentStepProgressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // End and cancel both commit newStep. An animation cut short still leaves the bar on
            // the right step with zero progress.
            @Override
            public void onAnimationEnd(Animator animation) {
               checkoutProgressView.setCurrentStepAndProgress(newStep, 0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
               checkoutProgressView.setCurrentStepAndProgress(newStep, 0);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
         });

         currentStepProgressAnimator.start();
      }
      else {
         // Same step: no animation, only a progress reset.
         checkoutProgressView.setCurrentStepAndProgress(newStep, 0);
      }
   }

   /**
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // OVERWRITTEN METHODS /////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    */
   @Override
   protected void onSaveInstanceState(Bundle outState) {
      // The whole OrderData is serialized with Gson under "EXTRA_PREORDER_DATA".
      // recoverPreorderDataFromBundle reads the same key, from saved state or from launch extras.
      super.onSaveInstanceState(outState);

      String  jsonPreorderData     = JSONReader.gson.toJson(orderData);
      outState.putString("EXTRA_PREORDER_DATA", jsonPreorderData);
   }

   /**
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIMARY METHODS /////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The order of the calls below matters. Data is recovered before the null check, so restored
      // data wins over a new empty order. The token is read before loadPreviousPreorderData
      // because the background task uses it. Views are looked up before setEvents and the task,
      // since both touch them.
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_smartwatch);

      recoverExtras(savedInstanceState, getIntent().getExtras());

      // Covers a fresh launch with no bundle. It also covers a bundle without the key, in which
      // case Gson returns null for the null JSON string.
      if (orderData == null) {
         orderData = new OrderData();
      }

      recoverToken();
      recoverComponents();
      setEvents();
      loadPreviousPreorderData();
   }

   /**
    * The fetch runs through ThreadUtils, and its result reaches onPostExecute on the main thread,
    * which builds the fragment stack. Until then the spinner is showing.
    */
   private void loadPreviousPreorderData() {
      taskRecoverPreviousPreorderData = new TaskRecoverPreviousPreorderData();
      new ThreadUtils<Void, Void, OrderData>().executeAsyncTask(taskRecoverPreviousPreorderData);
   }

   /**
    * Saved instance state takes priority, so a recreated activity ignores what the launch intent
    * carried.
    */
   private void recoverExtras(Bundle savedInstanceState, Bundle extras) {
      if (savedInstanceState != null) {
         recoverPreorderDataFromBundle(savedInstanceState);
      }
      else if (extras != null) {
         recoverPreorderDataFromBundle(extras);
      }
   }

   /**
    * Gets token from URL and set token variable
    */
   private void recoverToken() {
      Intent intent = getIntent();
      if (intent != null) {
         Uri launchUri = intent.getData();
         if (launchUri != null) {
            String[] splitTokenUrl = launchUri.toString().split("://|/");
            if (splitTokenUrl.length > 1) {
               token = splitTokenUrl[splitTokenUrl.length - 1];
            }
         }
      }
   }


   /**
    * Despite the parameter name, this also receives the launch intent's extras. Missing or null
    * JSON leaves orderData null, which onCreate then replaces.
    */
   private void recoverPreorderDataFromBundle(Bundle savedInstanceState) {
      String jsonPreorderData = savedInstanceState.getString("EXTRA_PREORDER_DATA");
      orderData = JSONReader.gson.fromJson(jsonPreorderData, OrderData.class);
   }

   /**
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // SECONDARY METHODS ///////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    */
   private void recoverComponents() {
      basicMenu = (BasicMenu)findViewById(R.id.smartwatch_menu);
      refreshLayout = (GLSwipeRefreshLayout) findViewById(R.id.smartwatch_refreshLayout);
      checkoutProgressView  = (CheckoutProgressView)findViewById(R.id.smartwatch_checkoutProgressView);

      // The four labels are given in order, and their indexes 0 to 3 are the step numbers used by
      // remarkCurrentStepAndChangeActionBar.
      int[] checkoutStringIds = new int[]{R.string.PREORDER_COUNTRY, R.string.PREORDER_ITEMS_LOWERCASE, R.string.PREORDER_INFO, R.string.PREORDER_CHECKOUT};
      checkoutProgressView.setSteps(checkoutStringIds);
   }

   private void setEvents() {
      // The left menu button goes through onBackPressed, so it follows the same stack rules as the
      // system back key.
      basicMenu.setButtonLeftListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            onBackPressed();
         }
      });

      basicMenu.setButtonRightListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            userWantsToReadFaq();
         }
      });

      // Fires on pushes and pops alike, which is how backing out restores the earlier title, icon
      // and step. It reads the name of the top entry. An empty stack gives index -1 and is
      // ignored.
      getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
         @Override
         public void onBackStackChanged() {
            FragmentManager     fragmentManager      = getSupportFragmentManager();
            int                 lastBackStackEntry   = fragmentManager.getBackStackEntryCount()-1;

            if (lastBackStackEntry != -1) {
               FragmentManager.BackStackEntry       backStackEntry = fragmentManager.getBackStackEntryAt(lastBackStackEntry);
               String                               tag            = backStackEntry.getName();
               remarkCurrentStepAndChangeActionBar(tag);
            }
         }
      });
   }


   /**
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // TASKS ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    */
   private class TaskRecoverPreviousPreorderData extends AsyncTask<Void, Void, OrderData> {

      /**
       * Shows the spinner, fetches an existing order off the main thread, then hides the spinner
       * and builds the fragment stack from whatever data the activity holds.
       */
      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         refreshLayout.setRefreshing(true);
      }

      @Override
      protected OrderData doInBackground(Void... params) {
         OrderData orderData;

         // With a token from the launch URI, the fetch uses the token overload; otherwise it uses
         // the no-argument overload.
         orderData = (token!= null)
            ? OrderService.getInstance().getOrder(OrderSmartwatchActivity.this.token)
            : OrderService.getInstance().getOrder();

         return orderData;
      }

      @Override
      protected void onPostExecute(final OrderData orderData) {
         super.onPostExecute(orderData);
         refreshLayout.setRefreshing(false);

         // A null result keeps the data already recovered in onCreate, which may have come from
         // saved state, and leaves thereIsPreviousPreorderData false.
         if (orderData!=null) {
            OrderSmartwatchActivity.this.orderData = orderData;
            thereIsPreviousPreorderData = true;
         }

         // Runs whether or not an order was found, so the first screen is always set up after the
         // fetch.
         loadNeededFragment();
      }
   }


   /**
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // FRAGMENT LOAD ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    */
   @Override
   public void userWantsToMakePreorder() {
      //////////////////////
      // Init SelectCountryFragment ////////////////////////////////////////////////////////////////////////////////////////////////////////
      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations( R.anim.right2center, R.anim.center2left, R.anim.left2center, R.anim.center2right)
            .replace(R.id.smartwatch_fragmentContainer, new OrderSelectCountryFragment(), TAG_ORDER_SELECT_COUNTRY_FRAGMENT)
            .addToBackStack(TAG_ORDER_SELECT_COUNTRY_FRAGMENT)
         .commit();

      // Updates the bar right away. commit is asynchronous, so the back-stack listener fires later
      // with the same tag.
      selectedFragmentTag = TAG_ORDER_SELECT_COUNTRY_FRAGMENT;
      remarkCurrentStepAndChangeActionBar(selectedFragmentTag);
   }

   /**
    * The waiting callbacks turn the shared spinner on and their matching result callbacks turn it
    * off. One indicator serves every request, so a waiting call left unmatched keeps it spinning.
    */
   @Override
   public void userWaitingListOfCountries() {
      refreshLayout.setRefreshing(true);
   }

   @Override
   public void userHasListOfCountries() {
      refreshLayout.setRefreshing(false);
   }

   /**
    * Country availability chooses the route. An available country leads to device selection; an
    * unavailable one leads to the whitelist form.
    */
   @Override
   public void userSelectedAvailableCountry() {
      refreshLayout.setRefreshing(false);
      openSelectDevicesFragment();
   }

   private void openSelectDevicesFragment() {
      //////////////////////
      // Init SelectDevicesFragment ////////////////////////////////////////////////////////////////////////////////////////////////////////
      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations( R.anim.right2center, R.anim.center2left, R.anim.left2center, R.anim.center2right )
            .replace(R.id.smartwatch_fragmentContainer, new OrderSelectDevicesFragment(), TAG_ORDER_SELECT_DEVICES_FRAGMENT)
            .addToBackStack(TAG_ORDER_SELECT_DEVICES_FRAGMENT)
         .commit();

      selectedFragmentTag = TAG_ORDER_SELECT_DEVICES_FRAGMENT;
      remarkCurrentStepAndChangeActionBar(selectedFragmentTag);
   }

   @Override
   public void userSelectedNotAvailableCountry() {
      refreshLayout.setRefreshing(false);
      openWhiteListFragment();
   }

   private void openWhiteListFragment() {
      //////////////////////
      // Init WhitelistFragment ////////////////////////////////////////////////////////////////////////////////////////////////////////
      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations( R.anim.right2center, R.anim.center2left, R.anim.left2center, R.anim.center2right )
            .replace(R.id.smartwatch_fragmentContainer, new OrderWhitelistFragment(), TAG_ORDER_WHITELIST_FRAGMENT)
            .addToBackStack(TAG_ORDER_WHITELIST_FRAGMENT)
         .commit();

      selectedFragmentTag = TAG_ORDER_WHITELIST_FRAGMENT;
      remarkCurrentStepAndChangeActionBar(selectedFragmentTag);
   }

   @Override
   public void userSentEmailForWhiteList(String email) {
      refreshLayout.setRefreshing(true);
   }

   /**
    * Only a successful send moves on, to the thanks screen with its message hidden. A failure just
    * stops the spinner and stays on the whitelist screen.
    */
   @Override
   public void userReceivedResponseForEmailSentToWhiteList(String email, boolean success) {
      refreshLayout.setRefreshing(false);

      if (success) {
         openThanksFragment(true);
      }
   }


   /**
    * entryFromWhiteList is passed as EXTRA_HIDE_MESSAGE. commitAllowingStateLoss is used because
    * this can run from TaskMakePreorder's onPostExecute after the activity has saved its state,
    * where commit would throw.
    */
   private void openThanksFragment(boolean entryFromWhiteList) {
      OrderThanksFragment  orderThanksFragment = new OrderThanksFragment();

      Bundle orderThanksFragmentBundle = new Bundle();
      orderThanksFragmentBundle.putBoolean("EXTRA_HIDE_MESSAGE", entryFromWhiteList);
      orderThanksFragment.setArguments(orderThanksFragmentBundle);

      //////////////////////
      // Init ThanksFragment ////////////////////////////////////////////////////////////////////////////////////////////////////////
      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations(R.anim.right2center, R.anim.center2left, R.anim.left2center, R.anim.center2right)
            .replace(R.id.smartwatch_fragmentContainer, orderThanksFragment, TAG_ORDER_THANKS_FRAGMENT)
            .addToBackStack(TAG_ORDER_THANKS_FRAGMENT)
         .commitAllowingStateLoss();

      selectedFragmentTag = TAG_ORDER_THANKS_FRAGMENT;
      remarkCurrentStepAndChangeActionBar(selectedFragmentTag);
   }

   @Override
   public void userWaitingForProductList() {
      refreshLayout.setRefreshing(true);
   }

   @Override
   public void userHasListOfProducts() {
      refreshLayout.setRefreshing(false);
   }


   /**
    * No spinner here, since moving on to the information form makes no request.
    */
   @Override
   public void userSelectedValidQuantityOfDevices() {
      openInformationFormFragment();
   }

   private void openInformationFormFragment() {
      //////////////////////
      // Init InformationFormFragment ////////////////////////////////////////////////////////////////////////////////////////////////////////
      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations( R.anim.right2center, R.anim.center2left, R.anim.left2center, R.anim.center2right )
            .replace(R.id.smartwatch_fragmentContainer, new OrderInformationFormFragment(), TAG_ORDER_INFORMATION_FORM_FRAGMENT)
            .addToBackStack(TAG_ORDER_INFORMATION_FORM_FRAGMENT)
         .commit();

      selectedFragmentTag = TAG_ORDER_INFORMATION_FORM_FRAGMENT;
      remarkCurrentStepAndChangeActionBar(selectedFragmentTag);
   }

   @Override
   public void userFilledCorrectData() {
      openPaymentFragment();
   }

   private void openPaymentFragment() {
      //////////////////////
      // Init PaymentFragment ////////////////////////////////////////////////////////////////////////////////////////////////////////
      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations( R.anim.right2center, R.anim.center2left, R.anim.left2center, R.anim.center2right )
            .replace(R.id.smartwatch_fragmentContainer, new OrderPaymentFragment(), TAG_ORDER_PAYMENT_FRAGMENT)
            .addToBackStack(TAG_ORDER_PAYMENT_FRAGMENT)
         .commit();

      selectedFragmentTag = TAG_ORDER_PAYMENT_FRAGMENT;
      remarkCurrentStepAndChangeActionBar(selectedFragmentTag);
   }

   @Override
   public void userFilledCorrectPaymentData() {
      // Submission runs in the background. Its result decides between the thanks screen and an
      // error popup.
      TaskMakePreorder  taskMakePreorder  = new TaskMakePreorder();
      new ThreadUtils<Void, Void, BaseResponse<BuyResponse>>().executeAsyncTask(taskMakePreorder);
   }

   @Override
   public void userWaitingForPaymentToken() {
      refreshLayout.setRefreshing(true);
   }

   @Override
   public void userHasPaymentToken() {
      refreshLayout.setRefreshing(false);
   }

   @Override
   public void userWantsSeeOrder() {
      openResumeFragment();
   }

   private void openResumeFragment() {
      //////////////////////
      // Init ResumeFragment ////////////////////////////////////////////////////////////////////////////////////////////////////////
      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations( R.anim.right2center, R.anim.center2left, R.anim.left2center, R.anim.center2right )
            .replace(R.id.smartwatch_fragmentContainer, new OrderResumeFragment(), TAG_ORDER_RESUME_FRAGMENT)
            .addToBackStack(TAG_ORDER_RESUME_FRAGMENT)
         .commit();

      selectedFragmentTag = TAG_ORDER_RESUME_FRAGMENT;
      remarkCurrentStepAndChangeActionBar(selectedFragmentTag);
   }

   @Override
   public void userWaitingCancelPreorder() {
      refreshLayout.setRefreshing(true);
   }

   /**
    * Pops every entry but the bottom one, returning to the information screen. With five entries,
    * the loop runs for i = 4 down to 1 and queues four pops. An empty or single-entry stack pops
    * nothing.
    */
   @Override
   public void userCancelledPreorder() {
      refreshLayout.setRefreshing(false);

      FragmentManager fragmentManager = getSupportFragmentManager();
      int             fragmentStackSize = fragmentManager.getBackStackEntryCount();
      for (int i=fragmentStackSize-1; i>0; i--) {
         fragmentManager.popBackStack();
      }
   }

   @Override
   public void userWaitingSendInvoice() {
      refreshLayout.setRefreshing(true);
   }

   @Override
   public void userSentInvoice() {
      refreshLayout.setRefreshing(false);
   }

   /**
    * The TOS page goes into the root container rather than the step container, with a slide-up
    * enter and a slide-down pop-exit. The title and icon come from the back-stack listener, which
    * keeps the checkout title and leaves the step bar alone.
    */
   @Override
   public void userWantsToReadTos() {
      OrderWebViewFragment orderTosFragment       = new OrderWebViewFragment();
      Bundle                  orderTosFragmentBundle  = new Bundle();

      // The default locale, in a form such as "en_US", is formatted into the URL string resource.
      String url = getString( R.string.SMARTWATCH_TOS_URL, Locale.getDefault().toString() );
      Log.v(TAG, "FAQ url: " + url);

      orderTosFragmentBundle.putString("EXTRA_URL", url);
      orderTosFragmentBundle.putString("EXTRA_TITLE", getString(R.string.PREORDER_TERMS_CONDITIONS_TITLE));
      orderTosFragment.setArguments(orderTosFragmentBundle);

      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations(R.anim.slide_up_in, 0, 0, R.anim.slide_down_out)
            .replace(R.id.smartwatch_root_container, orderTosFragment, TAG_ORDER_TOS_FRAGMENT)
            .addToBackStack(TAG_ORDER_TOS_FRAGMENT)
         .commit();
   }

   /**
    * Called from the right menu button. It works like the TOS page but with a literal "FAQ" title
    * instead of a string resource.
    */
   public void userWantsToReadFaq() {
      OrderWebViewFragment orderFaqFragment       = new OrderWebViewFragment();
      Bundle                  orderFaqFragmentBundle  = new Bundle();

      String url = getString( R.string.SMARTWATCH_FAQ_URL, Locale.getDefault().toString() );
      Log.v(TAG, "FAQ url: " + url);

      orderFaqFragmentBundle.putString("EXTRA_URL", url);
      orderFaqFragmentBundle.putString("EXTRA_TITLE", "FAQ");
      orderFaqFragment.setArguments(orderFaqFragmentBundle);

      getSupportFragmentManager().beginTransaction()
         .setCustomAnimations(R.anim.slide_up_in, 0, 0, R.anim.slide_down_out)
            .replace(R.id.smartwatch_root_container, orderFaqFragment, TAG_ORDER_FAQ_FRAGMENT)
            .addToBackStack(TAG_ORDER_FAQ_FRAGMENT)
         .commit();
   }

   /**
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // PREORDER DATA ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    */
   @Override
   public OrderData getOrderData() {
      // Returns the activity's own instance. Changes made through it are what onSaveInstanceState
      // saves and what TaskMakePreorder sends.
      return orderData;
   }

   /**
    * Builds the stack only if the information fragment is absent. After recreation the restored
    * fragments are found by tag, so nothing is added twice.
    */
   private void loadNeededFragment() {
      //////////////////////
      // Init SmartwatchFragment ////////////////////////////////////////////////////////////////////////////////////////////////////////
      OrderSmartwatchInformationFragment smartwatchFragment = (OrderSmartwatchInformationFragment) getSupportFragmentManager().findFragmentByTag(TAG_ORDER_SMARTWATCH_INFORMATION_FRAGMENT);
      // The information screen goes at the bottom, then each step whose data is present is pushed
      // in order. The checks are independent, not chained. For example, an order with a country, 2
      // devices, an empty email and no payment gives the stack information, country, devices,
      // information form, with the bar on step 2.
      if (smartwatchFragment == null) {
         getSupportFragmentManager().beginTransaction()
            .add(R.id.smartwatch_fragmentContainer, new OrderSmartwatchInformationFragment(), TAG_ORDER_SMARTWATCH_INFORMATION_FRAGMENT)
               .addToBackStack(TAG_ORDER_SMARTWATCH_INFORMATION_FRAGMENT)
            .commitAllowingStateLoss();
         selectedFragmentTag = TAG_ORDER_SMARTWATCH_INFORMATION_FRAGMENT;

         if (thereIsPreviousPreorderData) {
            //////////////
            // Step 1
            getSupportFragmentManager().beginTransaction()
               .setCustomAnimations(0, 0, R.anim.left2center, R.anim.center2right)
                  .replace(R.id.smartwatch_fragmentContainer, new OrderSelectCountryFragment(), TAG_ORDER_SELECT_COUNTRY_FRAGMENT)
                  .addToBackStack(TAG_ORDER_SELECT_COUNTRY_FRAGMENT)
               .commitAllowingStateLoss();
            selectedFragmentTag = TAG_ORDER_SELECT_COUNTRY_FRAGMENT;
         }

         if (orderData.getCountry()!=null) {
            //////////////
            // Step 2
            getSupportFragmentManager().beginTransaction()
               .setCustomAnimations(0, 0, R.anim.left2center, R.anim.center2right)
                  .replace(R.id.smartwatch_fragmentContainer, new OrderSelectDevicesFragment(), TAG_ORDER_SELECT_DEVICES_FRAGMENT)
                  .addToBackStack(TAG_ORDER_SELECT_DEVICES_FRAGMENT)
               .commitAllowingStateLoss();
            selectedFragmentTag = TAG_ORDER_SELECT_DEVICES_FRAGMENT;
         }

         if (orderData.getNumberOfDevices()>0) {
            //////////////
            // Step 3
            getSupportFragmentManager().beginTransaction()
               .setCustomAnimations(0, 0, R.anim.left2center, R.anim.center2right)
                  .replace(R.id.smartwatch_fragmentContainer, new OrderInformationFormFragment(), TAG_ORDER_INFORMATION_FORM_FRAGMENT)
                  .addToBackStack(TAG_ORDER_INFORMATION_FORM_FRAGMENT)
               .commitAllowingStateLoss();
            selectedFragmentTag = TAG_ORDER_INFORMATION_FORM_FRAGMENT;
         }

         // Both null and empty emails skip the payment step.
         if (orderData.getEmail()!=null && orderData.getEmail().equals("") == false) {
            //////////////
            // Step 4
            getSupportFragmentManager().beginTransaction()
               .setCustomAnimations(0, 0, R.anim.left2center, R.anim.center2right)
                  .replace(R.id.smartwatch_fragmentContainer, new OrderPaymentFragment(), TAG_ORDER_PAYMENT_FRAGMENT)
                  .addToBackStack(TAG_ORDER_PAYMENT_FRAGMENT)
               .commitAllowingStateLoss();
            selectedFragmentTag = TAG_ORDER_PAYMENT_FRAGMENT;
         }

         // A paid order ends on the resume screen, whose tag hides the progress bar. The
         // transaction sets no custom animations.
         if (orderData.isPaid()) {
            //////////////
            // Step 5
            getSupportFragmentManager().beginTransaction()
               .replace(R.id.smartwatch_fragmentContainer, new OrderResumeFragment(), TAG_ORDER_RESUME_FRAGMENT)
                  .addToBackStack(TAG_ORDER_RESUME_FRAGMENT)
               .commitAllowingStateLoss();
            selectedFragmentTag = TAG_ORDER_RESUME_FRAGMENT;
         }

         // One update for the final step pushed, rather than one per transaction.
         remarkCurrentStepAndChangeActionBar(selectedFragmentTag);
      }
   }

   /**
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // TASK ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    */
   private class TaskMakePreorder extends AsyncTask<Void, Void, BaseResponse<BuyResponse>> {

      /**
       * Shows the spinner, sends the shared orderData off the main thread, and handles the
       * response only if the activity is not finishing.
       */
      @Override
      protected void onPreExecute() {
         super.onPreExecute();
         refreshLayout.setRefreshing(true);
      }

      @Override
      protected BaseResponse<BuyResponse> doInBackground(Void... params) {
         return OrderService.getInstance().sendOrder(orderData);
      }

      @Override
      protected void onPostExecute(BaseResponse<BuyResponse> baseResponse) {
         super.onPostExecute(baseResponse);

         if (isFinishing() == false) {
            refreshLayout.setRefreshing(false);

            // The error handler decides success from the response. On success, the status and
            // order id from the server are copied into orderData before the thanks screen opens
            // with its message shown. On failure, a popup shows the handler's message and the
            // current screen stays.
            BuyResponseErrorHandler buyResponseErrorHandler = new BuyResponseErrorHandler(baseResponse);
            if (buyResponseErrorHandler.hasError() == false) {
               orderData.setStatus(baseResponse.getData().getStatus());
               orderData.setPreorderId(baseResponse.getData().getOrderId());
               openThanksFragment(false);

               Log.e(TAG, "The preorder has been completed successfully");
            }
            else {
               String errorMessage = buyResponseErrorHandler.getErrorMessage();
               Util.showPopup(OrderSmartwatchActivity.this, getString(R.string.UTILS_ERROR), errorMessage, null);

               Log.e(TAG, "An error has occurred making the preorder");
            }
         }
      }
   }
}
