/*
 * Runs a game that lives in a web view. The activity puts the injected GameView into its layout
 * and shows a loading dialog over it until a page finishes or timers force the dialog away. It
 * picks the first page from the last stored login method. GameView page callbacks drive the
 * progress spinner, debug log, share intent, title and error dialogs. In-app billing runs
 * asynchronously: IabHelper results arrive as EventBus events on the main thread, and the handlers
 * chain them as purchase, then verify (with bounded retries), then consume, then toast. Social
 * login reports back through the LoginProvider and OnLoginFinishedListener callbacks, and the
 * chosen method id is stored so the next start tries it again.
 */
package com.telrolia.framework.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ShareActionProvider;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.telrolia.framework.R;
import com.telrolia.framework.auth.LoginMethod;
import com.telrolia.framework.auth.LoginMethodHelper;
import com.telrolia.framework.auth.LoginProvider;
import com.telrolia.framework.auth.OnLoginFinishedListener;
import com.telrolia.framework.auth.gplus.GooglePlusLoginMethod;
import com.telrolia.framework.auth.gplus.PlusClientFragment;
import com.telrolia.framework.dialog.BaseLoadingGameDialog;
import com.telrolia.framework.dialog.ConfirmGameQuitDialog;
import com.telrolia.framework.dialog.NoInternetConnectionDialog;
import com.telrolia.framework.dialog.UnknownErrorDialog;
import com.telrolia.framework.event.AuthLoginFailedEvent;
import com.telrolia.framework.event.ConsumeFinishedEvent;
import com.telrolia.framework.event.GoBackOrReloadWebViewEvent;
import com.telrolia.framework.event.HideActionBarEvent;
import com.telrolia.framework.event.IabPurchaseFinishedEvent;
import com.telrolia.framework.event.IabSetupFinishedEvent;
import com.telrolia.framework.event.PerformPaymentEvent;
import com.telrolia.framework.event.QueryInventoryFinishedEvent;
import com.telrolia.framework.event.ReloadRequestedEvent;
import com.telrolia.framework.event.ShowActionBarEvent;
import com.telrolia.framework.event.UrlToShareReceivedEvent;
import com.telrolia.framework.event.VerifyFinishedEvent;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.AppRater;
import com.telrolia.framework.helpers.GamePreferences_;
import com.telrolia.framework.helpers.GameState;
import com.telrolia.framework.helpers.NetworkUtils;
import com.telrolia.framework.helpers.TelroliaShareActionProvider;
import com.telrolia.framework.helpers.TelroliaUtils;
import com.telrolia.framework.helpers.webview.TelroliaWebView;
import com.telrolia.framework.helpers.webview.PaymentRequestData;
import com.telrolia.framework.iab.IabHelper;
import com.telrolia.framework.iab.IabResult;
import com.telrolia.framework.iab.IabUtils;
import com.telrolia.framework.iab.Inventory;
import com.telrolia.framework.iab.Purchase;
import com.telrolia.framework.iab.SelectPaymentMethodView;
import com.telrolia.framework.store.PublishStore;
import com.telrolia.framework.widget.GameView;
import com.telrolia.framework.widget.GameViewStateListener;
import com.telrolia.framework.widget.TelroliaDebugLog;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity
public class MainScreenActivity extends TelroliaFragmentActivity 
        implements GameViewStateListener, BaseLoadingGameDialog.LoadingDialogStateListener,
        PlusClientFragment.OnSignInListener, LoginProvider, OnLoginFinishedListener,
        SelectPaymentMethodView.PaymentMethodSelectedCallback {
    /**
     * Item id of the share entry added in addShareMenuItem. The debug entries use the hard-coded
     * ids 10 and 11, so the three never collide.
     */
    private static final int SHARE_MENU_ITEM_ID = 1;
    /**
     * Request code passed to launchPurchaseFlow. onActivityResult offers each result to IabHelper
     * first and falls through to the login method only when the helper returns false.
     */
    private static final int PAYMENT_ACTIVITY_REQUEST_CODE = 256;
    /**
     * Property animated by ObjectAnimator in the action bar handlers: a vertical offset added on
     * top of the view's laid-out position.
     */
    private static final String WEB_VIEW_ANIMATION_PROPERTY = "translationY";
    /**
     * Factor for the AccelerateInterpolator used when the bar hides; a factor of 2 starts the
     * slide slower and ends it faster than a factor of 1.
     */
    private static final float WEB_VIEW_ANIMATION_FACTOR = 2f;
    /**
     * Durations in milliseconds: the slide after hiding the bar takes 200 and the slide after
     * showing it takes 150.
     */
    private static final int WEBVIEW_SLIDE_UP_ANIMATION_DURATION = 200;
    private static final int WEBVIEW_SLIDE_DOWN_ANIMATION_DURATION = 150;
    /**
     * Read once when the class loads and compared with HONEYCOMB, to decide whether the animation
     * listeners must also adjust layout params.
     */
    private static final int CURRENT_API_VERSION = Build.VERSION.SDK_INT;
    /**
     * Milliseconds that removeLoadingScreen waits before it forces the dialog away when the dialog
     * was not yet marked dismissible.
     */
    private static final long MARK_SHOULD_BE_DISSMISSED_DELAY = 2000;
    /**
     * Fragment tags used for lookup, so that each show method adds a dialog only when none with
     * the same tag is attached.
     */
    private static final String NO_INTERNET_CONNECTION_DIALOG_TAG = "NoInternetConnectionDialog";
    private static final String CONFIRM_EXIT_GAME_DIALOG_TAG = "ConfirmGameQuitDialog";
    /**
     * Example: the slow-connection toast is scheduled at 0.33 of this timeout (13200 ms), and the
     * forced removal at the full 40000 ms.
     */
    private static final long LOADING_SCREEN_TIMEOUT = 40000;
    /**
     * The counter is incremented before it is compared, so a run of -1009 results gets at most
     * four retries after the first verify.
     */
    private static final int GOOGLE_PLAY_BILLING_ATTEMPTS_MAX_COUNT = 5;
    private static final String SELECT_PAYMENT_METHOD_DIALOG_TAG = "SelectPaymentMethodDialog";
    private static final String UNKNOWN_ERROR_DIALOG_TAG = "UnknownErrorDialog";
    
    protected AQuery aq;
    
    /**
     * Bound by resource name once the content view is set; the page callbacks write their URLs
     * here.
     */
    @ViewById(resName = "debugLog")
    protected TelroliaDebugLog mDebugLog;
    /**
     * Added to the root FrameLayout in initMainScreenConfig. Every page load, back step and reload
     * goes through it.
     */
    @Inject 
    protected GameView mGameView;
    /**
     * Cast to TelroliaShareActionProvider whenever the share intent is refreshed, so the injected
     * instance must be of that type.
     */
    @Inject 
    protected ShareActionProvider mShareActionProvider;
    @Inject
    protected PublishStore mPublishStore;
    /**
     * Holds the last used login method id. resolvePageToLoad loads the home page directly for
     * "t2p" and attempts a login for any other value.
     */
    @Pref
    protected GamePreferences_ mGamePreferences;
    /**
     * Shown in onCreate. Its shouldBeDismissed flag gates removal in removeLoadingScreen. Whether
     * it is showing also decides how login failures and the timeout toast behave.
     */
    @Inject
    protected BaseLoadingGameDialog mLoadingGameDialog;
    /**
     * Null until resolvePageToLoad or loginWithSocialNetwork creates one. The handlers compare its
     * id with "gp" before casting it to GooglePlusLoginMethod.
     */
    protected LoginMethod mLoginMethod;
    
    private FrameLayout mContainerLayout;
    /**
     * Created lazily on the first delayed removal and reused after that. onViewLoadingStarted
     * removes the pending runnable, so a newly started page keeps the loading screen.
     */
    private Handler removeLoadingScreenHandlerFixApi10;
    private Runnable removeLoadingScreenRunableFixApi10;
    /**
     * Only the toast timer is kept in a field, so that removeLoadingScreen can cancel it once the
     * loading screen goes.
     */
    private Timer mLoadingScreenTimeoutToastTimer;
    
    /**
     * Created in initIab during onCreate. Setup finishes asynchronously and reports through
     * IabSetupFinishedEvent.
     */
    protected IabHelper mIabHelper; 
    /**
     * Counts consecutive -1009 verify results. It is reset by a 0 or -1003 result and read against
     * GOOGLE_PLAY_BILLING_ATTEMPTS_MAX_COUNT.
     */
    private int mGooglePlayBillingCounter = 0;
    
    /**
     * Created once in initMainScreenConfig, registered in onStart and unregistered in onStop, so
     * each start/stop pair registers it exactly once.
     */
    protected BroadcastReceiver mConnReceiver;
    
    /**
     * Empty until onCreate reads it from resources. Log calls that use it earlier would get an
     * empty tag.
     */
    private String logTag = "";
    
    //access token received before onResume, the login is completed in onResume
    private String mOdnoklassnikiAccessToken = null;

    /**
     * True from onAccessTokenReceived until the next onResume, which finishes the login and clears
     * the token. During that window resolvePageToLoad does not load the home page.
     */
    private boolean isOdnoklassnikiLoginInProgress() {
        return mOdnoklassnikiAccessToken != null;
    }
    
    /** {@inheritDoc} **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters. The bus is registered before initIab because IAB setup reports
        // through it. The content view is set in initMainScreenConfig before the dialog and timers
        // that rely on it.
        super.onCreate(savedInstanceState);

        //request window features
        requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        
        //init the log
        logTag = getString(R.string.prefs_log_tag);
        // The tag is read before Log.init and before the first line is logged, so the lifecycle
        // lines carry it.
        Log.init();
        Log.i(logTag, "=== onCreate ===========================");

        //init EventBus as soon as possible in activity
        EventBus.getDefault().register(this);
        
        aq = new AQuery(this);
        
        // Requests one more window feature and then sets the content view. Window features must be
        // requested before setContentView, so the overlay request above has to come first.
        initMainScreenConfig();
        
        // Stays up until a page finishes while the dialog is marked dismissible, or until the
        // 40000 ms timer forces it away.
        showLoadingScreen();
        
        initIab();
        
        // in order to enable cookies on your web pages
        CookieSyncManager.createInstance(this);
        
        // Both timers count from here: the toast fires after 13200 ms and the forced removal after
        // 40000 ms.
        startLoadingScreenTimeoutToastTimer();
        startLoadingScreenDismissTimeoutTimer();
        
        //initialize carshlytics service
        Crashlytics.start(this);
    }

    /** {@inheritDoc} **/
    @Override
    protected void onStart() {
        super.onStart();
        Log.i(logTag, "====== onStart ========================");
        
        // Analytics is enabled and the session opened with the store's tracking id; onStop ends
        // the session.
        AnalyticsHelper.setAnalyticsEnabled(true);
        AnalyticsHelper.onActivityStart(this, mPublishStore.getGoogleAnalyticsTrackingId());
        
        // in order to enable cookies on your web pages
        CookieSyncManager.getInstance().startSync();
        
        // Runs on every start, not only the first, so coming back from the background loads the
        // start page again or retries the stored login.
        resolvePageToLoad();
        
        // Pairs with unRegisterReceivers in onStop.
        registerReceivers();
    }
    
    /** {@inheritDoc} **/
    @Override
    protected void onResume() {
        super.onResume();
        
        // workaround for Odnoklassniki access token get success before onResume
        if (isOdnoklassnikiLoginInProgress()) {
            // The token was stored by onAccessTokenReceived while the activity was not resumed.
            // Finishing the login here and then nulling the token ends the in-progress state.
            onLoginSuccessful(true, mOdnoklassnikiAccessToken);
            mOdnoklassnikiAccessToken = null;
        }
        // Refreshed on every resume, so GameState tracks Play services becoming available or
        // unavailable while the activity was away.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode == ConnectionResult.SUCCESS) {
            GameState.getInstance().setIsGooglePlayServicesAvailable(true);
        } else {
            GameState.getInstance().setIsGooglePlayServicesAvailable(false);
        }
        
        // The supported login methods are read from a string resource, reformatted by
        // TelroliaUtils and stored in GameState on each resume.
        String suppotedLoginMethodsString = TelroliaUtils.getSuppotedLoginMethodsString(getString(R.string.prefs_supported_login_methods_android));

        GameState.getInstance().setSupportedLoginMethods(suppotedLoginMethodsString);
    }
    
    @AfterViews
    protected void afterViews() {
        // Moves the debug log in front of the siblings added to its parent before it, so it is not
        // hidden beneath them.
        mDebugLog.bringToFront();
    }

    /**
     * Example: a stored "gp" gives LoginMethodHelper.createLoginMethod("gp", this, this) followed
     * by tryToLogin. A stored "t2p" loads the tracked home URL, unless a token waits for onResume;
     * that login then hands mGameView to LoginMethodHelper.performLogin instead.
     */
    private void resolvePageToLoad() {
        //resolve login strategy - home url or social?
        String lastUsedLoginMethod = mGamePreferences.lastUsedLoginMethod().get();
        if(!lastUsedLoginMethod.equals("t2p")) {
            mLoginMethod = LoginMethodHelper.createLoginMethod(lastUsedLoginMethod, this, this);
            mLoginMethod.tryToLogin();
        }
        else if (!isOdnoklassnikiLoginInProgress()) {
            mGameView.loadUrl(mPublishStore.getTrackedHomeUrl());
        }
    }
    
    /** {@inheritDoc} **/
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        /*
         * Workaround for a platform bug in onSaveInstanceState:
         * we always add something to the outState. 
         */
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }
    
    /** {@inheritDoc} **/
    @Override
    protected void onPause() {
        // The page is stopped and the loading dialog removed before the superclass call, so
        // nothing keeps loading behind a paused activity.
        Log.i(logTag, "========= onPause =====================");
        //stop the current page from loading
        mGameView.stopLoading();
        if (mLoadingGameDialog != null) {
            //dissmiss the loading screen
            mLoadingGameDialog.removeDialog();
        }
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.i(logTag, "============ onStop ==================");
        
        CookieSyncManager.getInstance().stopSync();
        
        // Only a dialog still on screen has its fade ended here; the null check covers an
        // injection that produced nothing.
        if (mLoadingGameDialog != null 
                && mLoadingGameDialog.isShowing()) {
            //finish the loading screen fade out right away
            mLoadingGameDialog.onScreenFadeOutAnimationEnd(null);
        }
        
        //force anaalitics flush when we are in background
        AnalyticsHelper.onEndSession(this);
        
       // unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
       // so this call must stay paired with the one in onStart.
       unRegisterReceivers();
    }
    
    @Override
    protected void onDestroy() {
        // Unregistering here rather than in onStop means bus events such as billing results still
        // reach a stopped activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    
    /** {@inheritDoc} **/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyEventHandled;
        // Back steps through the web view history while it has entries. At the first page, and for
        // every other key, the superclass handles the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mGameView.canGoBack()) {
            AnalyticsHelper.logEvent(getTelroliaApplication(), null, null, "Hardware back clicked");
            mGameView.goBack();
            isKeyEventHandled = true;
        } else {
            isKeyEventHandled = super.onKeyDown(keyCode, event);
        }
        return isKeyEventHandled;
    }
    
    /** {@inheritDoc} **/
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        // Results go to IabHelper first. Only when it declines and the current login method has id
        // "gp" is the result passed to GooglePlusLoginMethod; any other result stops here.
        super.onActivityResult(requestCode, responseCode, data);
        
        // Pass on the activity result to the helper for handling
        if (mIabHelper.handleActivityResult(requestCode, responseCode, data)) {
            Log.i("Activity result handled by IAB Helper");
        } else {
            // not handled by the helper, pass it on to the Google+ login
            if(mLoginMethod != null && "gp".equals(mLoginMethod.getId())) {
                ((GooglePlusLoginMethod) mLoginMethod).handleActivityResult(requestCode, responseCode, data);
            }
        }
    }
    
    /**
     * The root layout can be looked up only after setContentView. Both listeners are attached here
     * so that GameView and loading-dialog callbacks reach this activity from the first page on.
     */
    protected void initMainScreenConfig() {
        //request window features
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.main_screen_activity);
        //switch to hardware acceleration - SDK 11/api level 11
        aq.hardwareAccelerated11();
        //override activity animations - SDK 5/api level 5
        aq.overridePendingTransition5(android.R.anim.fade_in, android.R.anim.fade_out);
        
        //init the broadcast receiver
        mConnReceiver = createConnectionBroadcasrReceiver();
        
        //init the game view
        mGameView.addViewStateListener(this);
        // The game view is added as the last child of the root FrameLayout, so it draws over the
        // layout's earlier children.
        mContainerLayout = (FrameLayout) aq.id(R.id.mainScreenRootLayout).getView();
        mContainerLayout.addView(mGameView);
        
        //subscribe for game events
        mLoadingGameDialog.setLoadingDialogStateListener(this);
    }
    
    /**
     * Runs in onCreate after the bus is registered. The outcome sets GameState's IAB support flag,
     * which the PerformPaymentEvent handler checks.
     */
    protected void initIab() {
        // public key used to verify purchase signatures, kept in a string resource
        String base64EncodedPublicKey = getString(R.string.prefs_ss_key);
        // Create the helper, passing it our context and the publicKey to verify signatures with
        Log.d("Creating IAB helper.");
        mIabHelper = new IabHelper(this, base64EncodedPublicKey);
        // debug logging is disabled
        mIabHelper.enableDebugLogging(false);
        // Start setup. This is asynchronous.
        Log.d("Starting setup.");
        // Returns before setup completes; billing calls should wait for IabSetupFinishedEvent.
        mIabHelper.startSetup();
    }
    
    protected void registerReceivers() {
        //register connection change broadcast receiver
        registerReceiver(mConnReceiver,
            new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    
    protected void unRegisterReceivers() {
        unregisterReceiver(mConnReceiver);
    }
    
    /**
     * Returns true when online. When offline it shows the connection dialog (only one stays
     * attached) and returns false.
     */
    protected boolean checkInternetConnectionAndShowDialog() {
        boolean isInternetConnectionAvailable = true;
        if (!NetworkUtils.isOnline(this)) {
            showNoInternetConnectionDialog();
            isInternetConnectionAvailable = false;
        }
        return isInternetConnectionAvailable;
    }
    
    /**
     * If the dialog with this tag is still attached, nothing is added. A Try again click while
     * still offline calls back into this method and so does not stack a second copy.
     */
    protected void showNoInternetConnectionDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(NO_INTERNET_CONNECTION_DIALOG_TAG) == null) {
            NoInternetConnectionDialog dialog = new NoInternetConnectionDialog();
            dialog.setListener(new NoInternetConnectionDialog.NoInternetConnectionDialogListener() {
                
                @Override
                public void onTryAgainButtonClicked(DialogFragment dialog) {
                    if (checkInternetConnectionAndShowDialog()) {
                        goBackOrReloadWebView();
                    }
                }
            });
            dialog.show(fm, NO_INTERNET_CONNECTION_DIALOG_TAG);
        }
    }
    
    /**
     * Refresh runs goBackOrReloadWebView without a connectivity check, unlike the offline dialog's
     * Try again.
     */
    protected void showUnknownErrorDialog() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(UNKNOWN_ERROR_DIALOG_TAG) == null) {
            UnknownErrorDialog dialog = new UnknownErrorDialog();
            dialog.setListener(new UnknownErrorDialog.UnknownErrorDialogListener() {
                
                @Override
                public void onRefreshButtonClicked(DialogFragment dialog) {
                    goBackOrReloadWebView();
                }
            });
            dialog.show(fm, UNKNOWN_ERROR_DIALOG_TAG);
        }
    }
    
    /**
     * Shared by both error dialogs and GoBackOrReloadWebViewEvent. A reload happens only when
     * there is no history to step back into.
     */
    protected void goBackOrReloadWebView() {
        if (mGameView.canGoBack()) {
            mGameView.goBack();
        } else {
            mGameView.reload();
        }
    }
    
    /**
     * The toast timer is cancelled first, so no slow-connection toast appears after this point.
     * The dialog is removed at once only when it is marked dismissible. Otherwise a runnable is
     * posted for 2000 ms later that marks and removes the dialog if it is still showing. Each such
     * call posts again.
     */
    protected void removeLoadingScreen() {
        if(mLoadingScreenTimeoutToastTimer != null) {
            mLoadingScreenTimeoutToastTimer.cancel();
        }
        if(mLoadingGameDialog != null &&
                mLoadingGameDialog.shouldBeDismissed()){
            mLoadingGameDialog.removeDialog();
        }
        else {
            //the loading screen may not be dismissed yet, retry after a delay
            if(removeLoadingScreenHandlerFixApi10 == null) {
                // The no-argument Handler binds to the calling thread's looper, so the first call
                // must come from a thread that has one, such as the UI thread.
                removeLoadingScreenHandlerFixApi10 = new Handler();
            }
            if(removeLoadingScreenRunableFixApi10 == null) {
                removeLoadingScreenRunableFixApi10 = new Runnable() {
                    
                    @Override
                    public void run() {
                        // If the dialog was removed in the meantime, the runnable does nothing.
                        if(mLoadingGameDialog.isShowing()) {
                            //set should be removed to true, so loading screen can be dismissed
                            mLoadingGameDialog.setShouldBeDismissed(true);
                            mLoadingGameDialog.removeDialog();
                        }
                    }
                };
            }
            //force the loading screen removal after the delay
            removeLoadingScreenHandlerFixApi10.postDelayed(removeLoadingScreenRunableFixApi10, MARK_SHOULD_BE_DISSMISSED_DELAY);
        }
    }
    
    protected void showLoadingScreen() {
        mLoadingGameDialog.show();
    }

    /**
     * The provider attached here is the one the page-finished and UrlToShareReceived handlers
     * refresh.
     */
    protected void addShareMenuItem(Menu menu) {
        MenuItem shareMenuItem = menu.add(0, SHARE_MENU_ITEM_ID, 0, R.string.share_menu_item);
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        shareMenuItem.setActionProvider(mShareActionProvider);
    }
    
    /**
     * Added only for debuggable builds. Returning false from each click listener leaves the click
     * unconsumed, so normal options-menu handling still runs.
     */
    protected void addDevMenuItems(Menu menu) {
        MenuItem showHideLogMenuItem = menu.add(0, 10, 0, "Show/hide log");
        showHideLogMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mDebugLog.showHideDebugLog();
                return false;
            }
        });

        MenuItem sendLogMenuItem = menu.add(0, 11, 0, "Send log");
        sendLogMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mDebugLog.sendDebugLog();
                return false;
            }
        });
    }
    
    /**
     * findItem returns null when the inflated menu has no about item, so R.menu.game_menu must
     * keep one.
     */
    protected void customizeMenu(Menu menu) {
        MenuItem aboutMenuItem = menu.findItem(R.id.about_menu_item);
        aboutMenuItem.setIcon(R.drawable.ic_menu_about);
    }
    
    protected BroadcastReceiver createConnectionBroadcasrReceiver() {
        return new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // The extra defaults to false, so a broadcast that lacks it counts as connected
                // and triggers a reload.
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                
                Log.w(logTag, "Connection state change, noConnectivity: " + noConnectivity);
                if(!noConnectivity) {
                    //we have connectivity, reload page
                    mGameView.reload();
                }        
            }
            
        };
    }
    
    @UiThread
    protected void removeLoadingScreenOnUiThread() {
        if(mLoadingGameDialog != null
                && mLoadingGameDialog.isShowing()) {
            mLoadingGameDialog.setShouldBeDismissed(true);
            removeLoadingScreen();
        }
    }
    
    /**
     * This Timer is local and never cancelled, so the 40000 ms task runs even after an early page
     * finish. The isShowing check in removeLoadingScreenOnUiThread makes that late run do nothing.
     */
    protected void startLoadingScreenDismissTimeoutTimer() {
        //start timer to remove the loading screen in case of slow loading
        Timer removeLoadingTimer = new Timer();
        removeLoadingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                removeLoadingScreenOnUiThread();
            }           
        }, LOADING_SCREEN_TIMEOUT);
    }
    
    @UiThread
    protected void showLoadingScreenTimeOutToast() {
        // Toast is shown from the main thread through @UiThread, and only while the loading dialog
        // is still up when the timer fires.
        if (mLoadingGameDialog != null && mLoadingGameDialog.isShowing()) {
            Toast.makeText(this, getString(R.string.loading_screen_slow_internet_connection_toast),
                    Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * Example: 40000 * 0.33 = 13200.0, cast to 13200 ms. The timer is stored so that
     * removeLoadingScreen can cancel it before it fires.
     */
    protected void startLoadingScreenTimeoutToastTimer() {
        //start timer to show a slow connection toast in case of slow loading
        mLoadingScreenTimeoutToastTimer = new Timer();
        
        final long loadingScreenTimeoutToastTimerDelay = 
                (long) (LOADING_SCREEN_TIMEOUT * 0.33);
        
        mLoadingScreenTimeoutToastTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                showLoadingScreenTimeOutToast();
            }           
        }, loadingScreenTimeoutToastTimerDelay);
    }
    
    /** {@inheritDoc} **/
    @Override
    public void onViewLoadingStarted(WebView webView, String url) {
        //show loading indicator
        setProgressBarIndeterminateVisibility(true);
        mDebugLog.log("STARTED ", url);
        if (removeLoadingScreenHandlerFixApi10 != null
                && removeLoadingScreenRunableFixApi10 != null) {
            // Cancels a forced removal pending from an earlier page, so a redirect or a new
            // navigation does not pull the loading screen away mid-load.
            removeLoadingScreenHandlerFixApi10.removeCallbacks(removeLoadingScreenRunableFixApi10);
        }
    }
    
    /** {@inheritDoc} **/
    @Override
    public void onViewLoadingFinished(WebView webView, String url, boolean isRedirect) {
        // hide loading indicator
        setProgressBarIndeterminateVisibility(false);
        // Redirect finishes are logged as warnings and real finishes as info, but both go on to
        // the removal attempt below.
        if (isRedirect) {
            mDebugLog.logWarn("REDIRECT", url);
        } else {
            mDebugLog.logInfo("FINISHED", url);
        }
        // Removal still depends on the dismissible flag set by onUpdateVisitedHistory; without it
        // the 2000 ms retry is scheduled.
        removeLoadingScreen();
        
        // the game state was updated for this page: the share text follows its referral URL
        ((TelroliaShareActionProvider) mShareActionProvider).updateShareIntent();
        
        //update the activity title
        setTitle(webView.getTitle());
    }

    /** {@inheritDoc} **/
    @Override
    public void onReceivedError(WebView view, String url, String description) {
        
        // hide loading indicators
        setProgressBarIndeterminateVisibility(false);
        // The loading screen is removed first so the error dialog is not hidden. The online check
        // then picks the dialog: online shows the unknown error dialog, offline shows the
        // connection dialog.
        removeLoadingScreen();
        
        mDebugLog.logError("FAILLED ", url + ", reason: " + description);
        
        Context viewContext = view.getContext();
        if (NetworkUtils.isOnline(viewContext)) {
            //there is connection. Show unknown error dialog
            showUnknownErrorDialog();
        } else {
            //connection issue. Show offline dialog
            showNoInternetConnectionDialog();
        }
    }
    
    /** {@inheritDoc} **/
    @Override
    public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
           //mark the loading screen as should be dismissed
           if(mLoadingGameDialog != null) {
               // Marks the dialog dismissible, so the next page finish removes it immediately
               // instead of waiting 2000 ms.
               mLoadingGameDialog.setShouldBeDismissed(true);
           }
    }

    /** {@inheritDoc} **/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // Order: the XML items are inflated, then the share item is added, then the debug items
        // when debuggable, then customizeMenu, which needs the inflated about item.
        inflater.inflate(R.menu.game_menu, menu);
        
        //add menu items dynamically
        addShareMenuItem(menu);
        
        //add development mode menu items
        if(TelroliaUtils.isDebuggable(this)) {
            addDevMenuItems(menu);
        }
        
        //apply specific menu styles
        customizeMenu(menu);
        
        //force action bar menu to show as soon as possible
        EventBus.getDefault().post(new ShowActionBarEvent());
        // The event goes through EventBus to this activity's own ShowActionBarEvent handler, which
        // shows the bar and slides the game view down.
        return true;
    }
    
    @OptionsItem(resName="home_menu_item")
    public void onHomeMenuClicked(MenuItem item) {
        // Each menu handler logs an analytics event and then loads a URL string resource. Home
        // uses prefs_home_url rather than the tracked home URL from PublishStore that startup
        // uses.
        AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "button_press", "Menu clicked [Home]");
        mGameView.loadUrl(getString(R.string.prefs_home_url));
    }
    
    @OptionsItem(resName="other_games_menu_item")
    public void onOtherGamesMenuClicked(MenuItem item) {
        AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "button_press", "Menu clicked [Other games]");
        mGameView.loadUrl(getString(R.string.prefs_other_games_menu_url));
    }
    
    @OptionsItem(resName="support_menu_item")
    public void onSupportMenuClicked(MenuItem item) {
        AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "button_press", "Menu clicked [Support]");
        mGameView.loadUrl(getString(R.string.prefs_support_menu_url));
    }
    
    @OptionsItem(resName="policy_menu_item")
    public void onPolicyMenuClicked(MenuItem item) {
        AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "button_press", "Menu clicked [Policy]");
        mGameView.loadUrl(getString(R.string.prefs_policy_menu_url));
    }
    
    @OptionsItem(resName="about_menu_item")
    public void onAboutMenuClicked(MenuItem item) {
        AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "button_press", "Menu clicked [About]");
        mGameView.loadUrl(getString(R.string.prefs_about_menu_url));
    }
    
    @OptionsItem(resName="exit_menu_item")
    public void onExitMenuClicked(MenuItem item) {
        AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "button_press", "Menu clicked [Exit]");
        
        FragmentManager fm = getSupportFragmentManager();
        // The tag check keeps a second confirmation dialog from stacking while one is attached.
        if (fm.findFragmentByTag(CONFIRM_EXIT_GAME_DIALOG_TAG) == null) {
            ConfirmGameQuitDialog dialog = new ConfirmGameQuitDialog();
            dialog.show(fm, CONFIRM_EXIT_GAME_DIALOG_TAG);
        }
    }
    
    /** {@inheritDoc} **/
    @Override
    public void onDialogDissmissed() {
        //the dialog has been dissmissed, now show the AppRater if needed
        AppRater.appLaunched(this, mPublishStore, R.drawable.ic_launcher, getString(R.string.app_name));
    }
    
    /** {@inheritDoc} **/
    @Override
    public void onSignedIn(PlusClient plusClient) {
        // The client is passed on only when the current method has id "gp"; in every other case it
        // is ignored.
        if(mLoginMethod != null && "gp".equals(mLoginMethod.getId())) {
            ((GooglePlusLoginMethod) mLoginMethod).handleOnSignIn(plusClient);
        }
    }

    /** {@inheritDoc} **/
    @Override
    public void onSignInFailed(ConnectionResult result) {
        // When the stored method is "t2p", any current login method is dismissed. Otherwise the
        // failure reaches GooglePlusLoginMethod only when the current id is "gp".
        boolean isDefaultLogin = mGamePreferences.lastUsedLoginMethod().get().equals("t2p");
        
        if(mLoginMethod != null && isDefaultLogin) {
            mLoginMethod.dismiss();
        }
        else if(mLoginMethod != null && "gp".equals(mLoginMethod.getId())) {
            ((GooglePlusLoginMethod) mLoginMethod).handleOnSignInFailed(result);
        }
    }
    
    /** {@inheritDoc} **/
    @Override
    public void loginWithSocialNetwork(String loginMethodId) {
        // Replaces any current login method with a new one for this id and starts its interactive
        // flow. The spinner turned on here is turned off by onLoginSuccessful, onLoginCancelled or
        // a non-initial onLoginFailed.
        mLoginMethod = LoginMethodHelper.createLoginMethod(loginMethodId, this, this);
        mLoginMethod.launchLoginFlow();
       setProgressBarIndeterminateVisibility(true);
    }

    /** {@inheritDoc} **/
    @Override
    public void onAccessTokenReceived (String accessToken) {
        // workaround for Odnoklassniki access token get success before onResume
        mOdnoklassnikiAccessToken = accessToken;
    }
    
    /** {@inheritDoc} **/
    @Override
    @UiThread
    public void onLoginSuccessful(boolean isInitialLogin, String accessToken) {
        // Needs mLoginMethod to be set: its id is sent to performLogin and stored as the last used
        // method, so the next onStart retries the same method. This is also reached from onResume
        // with a waiting token.
        LoginMethodHelper.performLogin(mGameView, accessToken, mLoginMethod.getId(), getPackageName(), this);
        mGamePreferences.edit().lastUsedLoginMethod().put(mLoginMethod.getId()).apply();
        setProgressBarIndeterminateVisibility(false);
    }

    /** {@inheritDoc} **/
    @Override
    @UiThread
    public void onLoginFailed(boolean isInitialLogin, String message) {
        
        // A failed initial login falls back to the home page. Later failures show a toast once
        // the loading screen is gone.
        if(isInitialLogin) {
            //go to home page as usual
           mGameView.loadUrl(mPublishStore.getTrackedHomeUrl()); 
        }
        else {
            // Only non-initial failures clear the spinner here; an initial failure loads the home
            // page instead.
            setProgressBarIndeterminateVisibility(false);
            
            if(!mLoadingGameDialog.isShowing()) {
                // The toast is skipped while the loading screen is up, since it would be hidden
                // under the dialog.
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
    
    @Override
    @UiThread
    public void onLoginCancelled() {
        setProgressBarIndeterminateVisibility(false);
    }
    
    /** Logs an error message. **/
    void complain(String message) {
        //just log the error, don't alert the user
        Log.e("**** Error: " + message);
    }

    /** Displays an info message in an alert dialog. **/
    void alert(String message) {
        // The neutral button has no listener, so OK only closes the dialog.
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("Showing alert dialog: " + message);
        bld.create().show();
    }
    
    public void onEventMainThread(IabSetupFinishedEvent event) { 
        Log.d("IAB Setup finished.");

        IabResult result = event.getIabResult();
        
        // The outcome is stored whether or not setup succeeded; the PerformPaymentEvent handler
        // reads it to choose the payment path.
        GameState.getInstance().setIabSupported(result.isSuccess());
        
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.e("Problem setting up in-app billing: " + result);
            AnalyticsHelper.logError(getTelroliaApplication(), "Failed to activate in-app billing", "Problem setting up in-app billing: " + result, false);
        }
    }
    
    /**
     * A failed query is only logged. On success, any purchases found are sent for verification,
     * which continues through VerifyFinishedEvent to consumption. An empty list does nothing.
     */
    public void onEventMainThread(QueryInventoryFinishedEvent event) {
        final IabResult result = event.getResult();
        final Inventory inventory = event.getInventory();
        Log.i("Query inventory finished.");
        if (result.isFailure()) {
            complain("Failed to query inventory: " + result);
        } else {
            Log.d("Query inventory was successful.");
            List<Purchase> purchases = inventory.getAllPurchases();
            if (!purchases.isEmpty()) {
                Log.i(purchases.size() + " purchases are not consumed, starting consumption");
                mIabHelper.verifyAsync(purchases);
            }
        }
    }
    
    public void onEventMainThread(PerformPaymentEvent event) {
        // Google Play is used only when IabHelper accepts the proceed URL and setup succeeded.
        // Otherwise the URL is loaded in the game view.
        boolean googlePlayCanProcessUrl = mIabHelper.canProcessPaymentUrl(event.getProceedUrl());
        boolean googlePlayIabSupported = GameState.getInstance().isIabSupported(); 
        if(googlePlayCanProcessUrl && googlePlayIabSupported) {
            googleplayPaymentSelected(event.getProceedUrl());
            AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", "Purchase flow started");
        }
        else {
            //perform time2play IAB
            time2playPaymentSelected(event.getProceedUrl());
        }
    }
    
    public void onEventMainThread(IabPurchaseFinishedEvent event) {
        IabResult result = event.getResult();
        Purchase purchase = event.getPurchase();
        Log.i("Purchase finished: " + result + ", purchase: " + purchase);
        // Failures go through logFailure and are then mapped: -1005 only clears the spinner, and 7
        // starts recovery with the SKU, or with the text "null" when there is no purchase. Any
        // other code clears the spinner and shows the failure toast.
        if (result.isFailure()) {
            String purchaseDetails = "null";
            if(purchase != null) {
                purchaseDetails = purchase.getSku();
            }
            
            logFailure(result, purchaseDetails);
            // Stays -1 unless the default branch picks a message, so only codes the switch does
            // not cover produce a toast.
            int retId = -1;
            switch (result.getResponse()) {
            case -1005:
                //user cancelled
                setProgressBarIndeterminateVisibility(false);
                break;
            case 7:
                //item already owned
                mIabHelper.recoverFromItemAlreadyOwnedError(purchaseDetails);
                break;
            default:
                //response code not covered
                retId = R.string.iab_purchase_failed;
                setProgressBarIndeterminateVisibility(false);
                break;
            }
            
            //notify user with retId message code
            if (-1 != retId){
                Toast.makeText(this, getString(retId), Toast.LENGTH_LONG).show();
            }
            
        } else {
            Log.i("Purchase successful, item: " + purchase.getSku());
            AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", String.format("Item purchased [%s]", purchase.getSku()));
            // Verification reports back through VerifyFinishedEvent, which decides whether to
            // consume.
            mIabHelper.verify(purchase);
        }
    }
    
    public void onEventMainThread(VerifyFinishedEvent event) {
        IabResult result = event.getResult();
        Purchase purchase = event.getPurchase();
        Log.i("Verify finished: " + result + ", purchase: " + purchase);
        // Codes 0 and -1003 both reset the counter and consume the purchase; they differ only in
        // the toast and the analytics text. Example for -1009: the first failure sets the counter
        // to 1, retries and toasts; failures 2 to 4 retry silently; the fifth sets it to 5 and
        // stops. Any other code does nothing here.
        if (result.getResponse() == 0) {
            //reset attempts counter
            mGooglePlayBillingCounter = 0;
            mIabHelper.consumeAsync(purchase);
            AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", String.format("Item verified [%s]", purchase.getSku()));
        } else if (-1003 == result.getResponse()) {
            //reset attempts counter
            mGooglePlayBillingCounter = 0;
            //signature verification failed, the purchase is consumed anyway
            
            Toast.makeText(this, getString(R.string.iab_purchase_signature_verification_failed), Toast.LENGTH_LONG).show();
            mIabHelper.consumeAsync(purchase);
            AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", String.format("Item verification failed [%s]", purchase.getSku()));
       } else if (-1009 == result.getResponse()) {
            //could not connect to the verification server, retry
            ++ mGooglePlayBillingCounter;
            if(mGooglePlayBillingCounter < GOOGLE_PLAY_BILLING_ATTEMPTS_MAX_COUNT){
                mIabHelper.verify(purchase);
                if(mGooglePlayBillingCounter == 1) {
                    //notify the user only on the first attempt
                    Toast.makeText(this, getString(R.string.iab_purchase_faild_to_connect_to_verification_server), Toast.LENGTH_LONG).show();
                }
                
                AnalyticsHelper.logError(getTelroliaApplication(),
                        "Verify failed to connect to server",
                        String.format("Message: %s, response description: %s",
                                result.getMessage(),
                                IabHelper.getResponseDesc(result.getResponse())),
                        false);
            }
        }
    }

    public void onEventMainThread(ConsumeFinishedEvent event) {
        // The spinner is cleared first for every outcome. On success a recovery only toasts and
        // logs, while a normal consume also loads the home page. On failure, -1010 toasts and
        // loads home without retrying; any other code calls consumeAsync again, with no cap on
        // attempts.
        setProgressBarIndeterminateVisibility(false);
        
        Purchase purchase = event.getPurchase();
        IabResult result = event.getResult();
        boolean isRecovery = event.isRecovery();

        Log.i("Consumption finished. Purchase: " + purchase + ", result: " + result);

        // We know this is the "gold" sku because it's the only one we consume,
        // so we don't check which sku was consumed. If you have more than one
        // sku, you probably should check...
        if (result.isSuccess()) {
            // successfully consumed, so we apply the effects of the item in our
            // game world's logic, which in our case means to load home page
            Log.i("Consumption successful. Provisioning.");
            if (isRecovery) {
                Toast.makeText(this, getString(R.string.iab_purchase_already_owned_on_google_play),
                        Toast.LENGTH_LONG).show();
                AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab",
                        String.format("Item consumed after recovery [%s]", purchase.getSku()));
            } else {
                Toast.makeText(this, getString(R.string.iab_purchase_success), Toast.LENGTH_LONG).show();
                mGameView.loadUrl(getString(R.string.prefs_home_url));
                AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab",
                        String.format("Item consumed [%s]", purchase.getSku()));
            }
        } else {
            if(result.getResponse() == -1010) {
                Toast.makeText(this, getString(R.string.iab_purchase_failed), Toast.LENGTH_LONG).show();
                //SET UP IAB CHECK failed, do not consume item
                mGameView.loadUrl(getString(R.string.prefs_home_url));
                AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", "IAB set up check failed");
            }
            else {
                // handle error
                Log.e("Consumption failed for , restarting consumption process");
                mIabHelper.consumeAsync(purchase);
                AnalyticsHelper.logError(getTelroliaApplication(), "Consume failed", "Failed to consume item", false);
            }
            
        }
        Log.i("End consumption flow.");
    }

    /**
     * The page is refreshed by loading the web view's current URL through loadUrlWithExtraHeaders
     * rather than reload(), after any load in progress is stopped.
     */
    public void onEventMainThread(ReloadRequestedEvent event) {
        WebView currentWebview = mGameView.getWebView();
        currentWebview.stopLoading();
        TelroliaWebView.loadUrlWithExtraHeaders(currentWebview, currentWebview.getUrl());
    }
    
    public void onEventMainThread(UrlToShareReceivedEvent event) {
        ((TelroliaShareActionProvider) mShareActionProvider).updateShareIntent();
    }
    
    public void onEventMainThread(HideActionBarEvent event) {
        //hide the action bar
        this.getActionBar().hide();
        // Example: a 48-pixel bar animates translationY from 48 to 0 over 200 ms, so the view
        // starts where it sat below the bar and then slides up.
        final int actionBarHeight = getActionBar().getHeight();
        ObjectAnimator oa = ObjectAnimator.ofFloat(mGameView, WEB_VIEW_ANIMATION_PROPERTY, actionBarHeight, 0f);
        oa.setDuration(WEBVIEW_SLIDE_UP_ANIMATION_DURATION);
        oa.setInterpolator(new AccelerateInterpolator(WEB_VIEW_ANIMATION_FACTOR));
        // Below HONEYCOMB the listener resets the view to full-size params with no margin at the
        // start and requests layout at the end. On newer versions only the translation animates.
        if (CURRENT_API_VERSION < Build.VERSION_CODES.HONEYCOMB) {
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                  FrameLayout.LayoutParams layoutParams = 
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                  layoutParams.setMargins(0, 0, 0, 0);
                  layoutParams.gravity = Gravity.TOP;
                  mGameView.setLayoutParams(layoutParams);
                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            
                @Override
                public void onAnimationEnd(Animator animation) {
                    mGameView.requestLayout();
                }
            
                @Override
                public void onAnimationCancel(Animator animation) {

                }
              });
        }
        
        oa.start();
    }
    
    public void onEventMainThread(ShowActionBarEvent event) {
        getActionBar().show();
        final int actionBarHeight = getActionBar().getHeight();
        // Example: a 48-pixel bar animates translationY from 0 to 48 over 150 ms with
        // deceleration, pushing the view below the bar.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mGameView, WEB_VIEW_ANIMATION_PROPERTY, 0f, actionBarHeight);
        oa.setDuration(WEBVIEW_SLIDE_DOWN_ANIMATION_DURATION);
        oa.setInterpolator(new DecelerateInterpolator());
        if (CURRENT_API_VERSION < Build.VERSION_CODES.HONEYCOMB) {
            oa.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }
                
                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The translation is swapped for a top margin of the bar height, and a 0 ms
                    // animation returns translationY to 0. The view stays in place, but its layout
                    // now reflects the bar.
                    FrameLayout.LayoutParams layoutParams = 
                            new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.setMargins(0, actionBarHeight, 0, 0);
                    layoutParams.gravity = Gravity.TOP;
                    mGameView.setLayoutParams(layoutParams);
                    
                    ObjectAnimator oa = ObjectAnimator.ofFloat(mGameView, WEB_VIEW_ANIMATION_PROPERTY, actionBarHeight, 0f);
                    oa.setDuration(0);
                    oa.start();
                    mGameView.requestLayout();
                }
            
                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
        oa.start();
    }
    
    public void onEventMainThread(GoBackOrReloadWebViewEvent event) {
        goBackOrReloadWebView();
    }
    
    /**
     * Code 7 is logged as a recovery start and code 1 as a cancellation; every other code goes to
     * analytics as an error. Every failure also reaches the error log with its response
     * description.
     */
    protected void logFailure(IabResult result, String sku) {
        int responseCode = result.getResponse();
        if(7 == responseCode) {
            //item already owned
            AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", String.format("Recovery started [%s]", sku));
        }
        else if(1 == responseCode) {
            //user cancelled
            AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", String.format("Purchase cancelled [%s]", sku));
        }
        else {
            AnalyticsHelper.logError(getTelroliaApplication(),
                    "Purchase failed",
                    String.format("Message: %s, response description: %s",
                            result.getMessage(),
                            IabHelper.getResponseDesc(responseCode)),
                    false);
        }
        
        Log.e("Failed purchase, msg: " + result.getMessage()
                + ", desc: " + IabHelper.getResponseDesc(responseCode));
    }

    /** {@inheritDoc} **/
    @Override
    public void googleplayPaymentSelected(String requestData) {
        // The URL's parameters are parsed into PaymentRequestData. Its amount is what the log line
        // calls the SKU, and analytics records it with the prefix "gold_": an amount of 100 gives
        // "Google IAB selected [gold_100]". The flow's result returns through onActivityResult.
        PaymentRequestData paymentRequestData = IabUtils.parseParamsFromUrl(requestData);
        Log.i("PerformPaymentEvent captured with item SKU: " + paymentRequestData.getAmount());
        AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", String.format("Google IAB selected [%s]", "gold_" + paymentRequestData.getAmount()));
        setProgressBarIndeterminateVisibility(true);
        mIabHelper.launchPurchaseFlow(this, paymentRequestData, PAYMENT_ACTIVITY_REQUEST_CODE);
    }

    /** {@inheritDoc} **/
    @Override
    public void time2playPaymentSelected(String requestData) {
        // The request URL is loaded directly in the game view, and the payment happens in that
        // page.
        mGameView.loadUrl(requestData);
        AnalyticsHelper.logEvent(getTelroliaApplication(), "internal_event", "iab", "time2play IAB selected");
    }
    
    public void onEventMainThread(AuthLoginFailedEvent event) {
        mDebugLog.logError("FAILED", event.getUrl());
        
        // While the loading screen shows, the failure is treated as a startup login: the stored
        // method becomes "t2p", cookies are cleared and the tracked home page loads, so the next
        // start skips the login. Otherwise a toast is chosen by the current method id, which needs
        // mLoginMethod to be set.
        if(mLoadingGameDialog.isShowing()){
            mGamePreferences.edit().lastUsedLoginMethod().put("t2p").apply();
            TelroliaUtils.clearCookies(this);
            mGameView.loadUrl(mPublishStore.getTrackedHomeUrl());
        }
        else {
            String loginMethodId = mLoginMethod.getId();
            int errorToastMessageId = R.string.dialog_unknown_error_message;
            Log.e("Failed to login with social: " + loginMethodId);
            
            // "gp" and "od" have their own messages; any other id keeps the generic unknown-error
            // text.
            if ("gp".equals(loginMethodId)) {
                errorToastMessageId = R.string.gplus_login_failed_default;
            }
            else if(loginMethodId.equals("od")) {
                errorToastMessageId = R.string.odnoklassniki_login_failed;
            }

            Toast.makeText(this, errorToastMessageId, Toast.LENGTH_LONG).show();
        }
    }
    
}
