package com.telrolia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;

import com.telrolia.framework.TelroliaApplication;
import com.telrolia.framework.activity.AppRaterService_;
import com.telrolia.framework.activity.MainScreenActivity;
import com.telrolia.framework.activity.MainScreenActivity_;
import com.telrolia.framework.iab.SelectPaymentMethodDialog;
import com.telrolia.framework.iab.SelectPaymentMethodDialog_;
import com.telrolia.framework.store.OperaStore;
import com.telrolia.framework.store.PublishStore;
import com.telrolia.framework.widget.TelroliaDebugLog;
import com.telrolia.heroes.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Singleton;

import dagger.Provides;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.fakes.RoboSubMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device and the user for the app inside Robolectric: starts it the way Android does
 * (application, launcher activity, then the activity it starts), passes on touches, keys, links,
 * page loads and connectivity changes, and tells what a user would see.
 */
public class AppDriver {

    public final Application app = RuntimeEnvironment.getApplication();
    public Activity splash;
    public MainScreenActivity main;
    /** Activities the app started, other than its main screen, in order. */
    public final List<Intent> started = new ArrayList<Intent>();
    private ActivityController<? extends Activity> splashController;
    private ActivityController<MainScreenActivity_> mainController;
    private final List<String> seen = new ArrayList<String>();
    private int toastsShown;
    private int logsShown;
    private int notificationsShown;
    private int reloadsShown;
    private int backsShown;
    private int forwardsShown;
    private Map<String, String> headersSeen;
    private boolean actionBarShown = true;
    private Dialog lastDialog;
    private boolean loadingScreenShown;

    public AppDriver() {
        // every device has an id of its own
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // and an app that text can be shared with
        ActivityInfo shareTarget = new ActivityInfo();
        shareTarget.packageName = "com.example.messenger";
        shareTarget.name = "com.example.messenger.ShareActivity";
        shareTarget.exported = true;
        shareTarget.applicationInfo = new ApplicationInfo();
        shareTarget.applicationInfo.packageName = shareTarget.packageName;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(shareTarget);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(shareTarget.getComponentName(),
                    IntentFilter.create(Intent.ACTION_SEND, "text/plain"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The installed build: debuggable or not. */
    public AppDriver debuggable() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        return this;
    }

    /** A build that binds the other PublishStore, OperaStore (the app binds GooglePlayStore). */
    public AppDriver operaStoreBuild() {
        ((TelroliaApplication) app).getModules().add(new OperaStoreBuildModule());
        return this;
    }

    @dagger.Module(overrides = true, complete = false)
    static class OperaStoreBuildModule {
        @Provides @Singleton PublishStore providePublishStore(@com.telrolia.framework.inject.Activity Context context) {
            return new OperaStore(context);
        }
    }

    /** A game is installed on the device, with a launcher activity. */
    public AppDriver installGame(String packageName) throws Exception {
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        return this;
    }

    /** Taps the launcher icon: the manifest's launcher activity starts. */
    public AppDriver launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activity = ReflectionHelpers.loadClass(app.getClassLoader(),
                launcher.getComponent().getClassName()).asSubclass(Activity.class);
        splashController = Robolectric.buildActivity(activity, launcher).setup();
        splash = splashController.get();
        say("screen: splash");
        return waitMs(0);
    }

    /** Launch, then the splash's 2 s, then the main screen. */
    public AppDriver start() {
        launch();
        waitMs(2000);
        return this;
    }

    /** Lets time pass on the device's clock, running what falls due, and opens started screens. */
    public AppDriver waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        openStartedActivities();
        return this;
    }

    /** Runs what is due now, including callbacks that worker threads posted, for up to ms of real time. */
    public AppDriver settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            openStartedActivities();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    public AppDriver touchSplash() {
        splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        return waitMs(0);
    }

    private void openStartedActivities() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            String target = next.getComponent() == null ? null : next.getComponent().getClassName();
            if (MainScreenActivity_.class.getName().equals(target)) {
                mainController = Robolectric.buildActivity(MainScreenActivity_.class, next).setup();
                main = mainController.get();
                say("screen: main (" + (splash != null && splash.isFinishing() ? "splash finished" : "splash open") + ")");
                focusLoadingScreen();
            } else {
                started.add(next);
                say("started: " + describe(next));
            }
        }
    }

    /** The window manager gives the loading screen's window focus when it shows. */
    public void focusLoadingScreen() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && !(dialog instanceof AlertDialog)) {
            dialog.onWindowFocusChanged(true);
        }
    }

    /** Closes the app's process state: the main screen goes through pause, stop and destroy. */
    public AppDriver finishMain() {
        if (main != null && !main.isDestroyed()) {
            mainController.pause().stop().destroy();
        }
        return this;
    }

    /** The user presses Home while the splash shows: it is paused and stopped. */
    public AppDriver leaveSplash() {
        splashController.pause().stop();
        return waitMs(0);
    }

    /** The user switches to another app and back: the main screen is paused and stopped, then restarted. */
    public AppDriver away() {
        mainController.pause().stop().restart().resume();
        return waitMs(0);
    }

    public WebView webView() {
        return main.findViewById(R.id.webview);
    }

    public WebViewClient client() {
        return shadowOf(webView()).getWebViewClient();
    }

    public String lastUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    public Map<String, String> lastHeaders() {
        return shadowOf(webView()).getLastAdditionalHttpHeaders();
    }

    /**
     * The WebView renders the page it was last asked for: started, entered in history, finished.
     * The page's title is what the WebView reports (here its URL).
     */
    public AppDriver pageLoads() {
        WebView view = webView();
        String url = lastUrl();
        client().onPageStarted(view, url, null);
        shadowOf(view).pushEntryToHistory(url);
        client().doUpdateVisitedHistory(view, url, false);
        client().onPageFinished(view, url);
        return waitMs(0);
    }

    /** The page that was asked for fails to load. */
    public AppDriver pageFails(String description) {
        WebView view = webView();
        String url = lastUrl();
        client().onPageStarted(view, url, null);
        client().onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, description, url);
        return waitMs(0);
    }

    /** The user taps a link on the page. */
    public AppDriver tapLink(String url) {
        client().shouldOverrideUrlLoading(webView(), url);
        return waitMs(0);
    }

    public AppDriver setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        return this;
    }

    /** Connectivity changes: the system broadcasts it. */
    public AppDriver connectivityChanges(boolean online) {
        setOnline(online);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, !online);
        app.sendBroadcast(intent);
        return waitMs(0);
    }

    /** The user opens the options menu and chooses an item: its click listener, then the activity. */
    public AppDriver menu(int itemId) {
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            titles.append(i == 0 ? "" : " | ").append(menu.getItem(i).getTitle());
        }
        say("menu: " + titles);
        RoboMenuItem item = (RoboMenuItem) menu.findItem(itemId);
        item.click();
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        return waitMs(0);
    }

    public AppDriver back() {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return waitMs(0);
    }

    /** A finger moves across the page from fromX to toX at mid height. */
    public AppDriver swipe(float fromX, float toX) {
        View page = webView();
        float y = page.getHeight() / 2f;
        touch(page, MotionEvent.ACTION_DOWN, fromX, y);
        touch(page, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        touch(page, MotionEvent.ACTION_UP, toX, y);
        return waitMs(1000);
    }

    /** A finger pulls the page down by dy pixels from its top. */
    public AppDriver pullDown(float dy) {
        View frame = (View) webView().getParent();
        touch(frame, MotionEvent.ACTION_DOWN, 100, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 100, 10 + dy);
        touch(frame, MotionEvent.ACTION_UP, 100, 10 + dy);
        return waitMs(0);
    }

    /** A finger touches the page and the page scrolls to y. */
    public AppDriver scrollTo(int y) {
        WebView page = webView();
        touch(page, MotionEvent.ACTION_DOWN, 100, 100);
        page.scrollTo(0, y);
        return waitMs(1000);
    }

    /** One touch event on a view, as the window would dispatch it. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public AlertDialog alertDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** The user presses a button (AlertDialog.BUTTON_POSITIVE, …) of the dialog on screen. */
    public AppDriver pressDialogButton(int which) {
        alertDialog().getButton(which).performClick();
        return waitMs(0);
    }

    public List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * The user acts on the app rater notification: "rate" taps it (or its Rate button), "later"
     * swipes it away, "no" presses its No thanks button. The system starts AppRaterService with
     * the action's PendingIntent.
     */
    public AppDriver notificationAction(String action) {
        Notification notification = notifications().get(notifications().size() - 1);
        PendingIntent pendingIntent = "rate".equals(action) ? notification.contentIntent
                : "later".equals(action) ? notification.deleteIntent : notification.actions[1].actionIntent;
        Intent intent = shadowOf(pendingIntent).getSavedIntent();
        AppRaterService_ service = Robolectric.buildService(AppRaterService_.class, intent).create().startCommand(0, 1).get();
        Looper serviceLooper = ReflectionHelpers.getField(service, "mServiceLooper");
        shadowOf(serviceLooper).idle();
        return waitMs(0);
    }

    /** A caller opens the payment method dialog for a proceed URL on the main screen. */
    public SelectPaymentMethodDialog openPaymentMethodDialog(String proceedUrl) {
        SelectPaymentMethodDialog dialog = SelectPaymentMethodDialog_.builder().mProceedUrl(proceedUrl).build();
        dialog.show(main.getSupportFragmentManager(), "SelectPaymentMethodDialog");
        waitMs(0);
        say("payment method dialog: [Google Play | time2play]");
        return dialog;
    }

    /**
     * The user taps Share and picks the device's share target, the way the platform's share menu
     * does it: the share action provider fills its submenu and the chosen item's click starts it.
     */
    public AppDriver share() {
        ShareActionProvider provider = ReflectionHelpers.getField(main, "mShareActionProvider");
        RoboSubMenu targets = new RoboSubMenu(main);
        provider.onPrepareSubMenu(targets);
        ((RoboMenuItem) targets.getItem(0)).click();
        return waitMs(0);
    }

    public String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What a user would see since the last call, one line each. */
    public List<String> news() {
        int count = ShadowToast.shownToastCount();
        if (count > toastsShown) {
            say("toast: " + ShadowToast.getTextOfLatestToast());
            toastsShown = count;
        }
        AlertDialog dialog = alertDialog();
        if (dialog != lastDialog && dialog != null) {
            say("dialog: " + shadowOf(dialog).getMessage() + " " + buttons(dialog));
        }
        lastDialog = dialog;
        boolean loading = main != null && "showing".equals(loadingScreenState());
        if (loading != loadingScreenShown) {
            say(loading ? "loading screen shows" : "loading screen gone");
            loadingScreenShown = loading;
        }
        if (main != null && lastHeaders() != headersSeen) {
            headersSeen = lastHeaders();
            say("loads: " + lastUrl() + " " + headersSeen);
        }
        if (main != null) {
            int reloads = shadowOf(webView()).getReloadInvocations();
            int backs = shadowOf(webView()).getGoBackInvocations();
            int forwards = shadowOf(webView()).getGoForwardInvocations();
            if (reloads > reloadsShown || backs > backsShown || forwards > forwardsShown) {
                say("page " + (reloads > reloadsShown ? "reloads" : backs > backsShown ? "goes back" : "goes forward")
                        + ": " + webView().getUrl());
            }
            reloadsShown = reloads;
            backsShown = backs;
            forwardsShown = forwards;
        }
        if (main != null && main.getActionBar().isShowing() != actionBarShown) {
            actionBarShown = !actionBarShown;
            say(actionBarShown ? "action bar shows" : "action bar hides");
        }
        List<Notification> shown = notifications();
        for (int i = notificationsShown; i < shown.size(); i++) {
            Notification n = shown.get(i);
            StringBuilder actions = new StringBuilder();
            for (Notification.Action action : n.actions == null ? new Notification.Action[0] : n.actions) {
                actions.append(actions.length() == 0 ? "" : " | ").append(action.title);
            }
            say("notification: " + n.extras.get(Notification.EXTRA_TITLE) + " - " + n.extras.get(Notification.EXTRA_TEXT)
                    + " [" + actions + "]");
        }
        notificationsShown = shown.size();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = logsShown; i < logs.size(); i++) {
            if ("GAv4".equals(logs.get(i).tag)) {
                say("analytics " + logs.get(i).msg);
            }
        }
        logsShown = logs.size();
        List<String> result = new ArrayList<String>(seen);
        seen.clear();
        return result;
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (main == null) {
            return "screen: splash";
        }
        sb.append("screen: main, title \"").append(main.getTitle()).append("\"");
        sb.append("\n  page: ").append(webView().getUrl()).append(", last request headers ").append(lastHeaders());
        sb.append("\n  loading screen: ").append(main.isFinishing() ? "-" : loadingScreenState());
        if (loadingScreenShows()) {
            sb.append(loadingAnimationShows() ? ", loading animation shows" : ", no loading animation");
        }
        if (alertDialog() != null) {
            sb.append("\n  dialog: ").append(shadowOf(alertDialog()).getMessage()).append(" ").append(buttons(alertDialog()));
        }
        TelroliaDebugLog log = main.findViewById(R.id.debugLog);
        if (log.getVisibility() == View.VISIBLE) {
            sb.append("\n  debug log: ").append(log.getText());
        }
        if (main.isFinishing()) {
            sb.append("\n  (main screen finished)");
        }
        return sb.toString();
    }

    public boolean loadingScreenShows() {
        return "showing".equals(loadingScreenState());
    }

    /** The loading screen's frame animation is visible. */
    public boolean loadingAnimationShows() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof AlertDialog) && dialog.isShowing()) {
                return dialog.findViewById(R.id.loading_animation_imageView).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /** The indeterminate progress indicator in the action bar is visible. */
    public boolean progressShows() {
        return progressShows(main.getWindow().getDecorView());
    }

    private static boolean progressShows(View view) {
        if (view instanceof ProgressBar && ((ProgressBar) view).isIndeterminate()) {
            return view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (progressShows(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private String loadingScreenState() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof AlertDialog) && dialog.isShowing()) {
                return "showing";
            }
        }
        return "gone";
    }

    private static String buttons(AlertDialog dialog) {
        StringBuilder sb = new StringBuilder("[");
        for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            if (dialog.getButton(which) != null && dialog.getButton(which).getVisibility() == View.VISIBLE) {
                sb.append(sb.length() > 1 ? " | " : "").append(dialog.getButton(which).getText());
            }
        }
        return sb.append("]").toString();
    }

    public static String describe(Intent intent) {
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            sb.append(" ").append(intent.getData());
        }
        if (intent.getComponent() != null) {
            sb.append(" ").append(intent.getComponent().getShortClassName());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                sb.append(" ").append(key).append("=").append(extras.get(key));
            }
        }
        return sb.toString();
    }

    private void say(String line) {
        seen.add(line);
    }

}
