/*
 * Handles taps on the app-rating notification in a background intent service. Each intent carries
 * an action string and the notification id; the service cancels that notification, applies the
 * choice through AppRater and logs an analytics event. Injection is rebuilt at the start of each
 * intent, because the graph attempt made in the constructor may find no application yet. That
 * rebuild is what fills mPublishStore.
 */
package com.telrolia.framework.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.telrolia.framework.TelroliaApplication;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.AppRater;
import com.telrolia.framework.store.PublishStore;

import de.akquinet.android.androlog.Log;

import javax.inject.Inject;

import org.androidannotations.annotations.EService;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;

@EService
public class AppRaterService extends DaggerIntentService{

    public static final String APP_RATER_NOTIFICATION_ID = "app_rater_notification_id";

    public static final String APP_RATER_ACTION = "app_rater_action";

    public static final String APP_RATER_ACTION_RATE = "action_rate_now";
    public static final String APP_RATER_ACTION_LATER = "action_rate_later";
    public static final String APP_RATER_ACTION_NO_THANKS = "action_no_thanks";

    @Inject
    PublishStore mPublishStore;

    @SystemService
    NotificationManager mNotificationManager;

    public AppRaterService() {
        super(AppRaterService.class.getSimpleName());
        Log.init();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Log.i("Handling intent in AppRaterService");

        // Here the service is attached to its application, so the graph can be built; without this
        // call mPublishStore stays null.
        initObjectGraph();

        Bundle extras = intent.getExtras();
        String action = extras.getString(APP_RATER_ACTION);
        // A missing id reads as 0.
        int notificationId = extras.getInt(APP_RATER_NOTIFICATION_ID);

        if(action == null) {
            Log.e("Intent don't have action parameter");
        } else {
            // The notification is cancelled before the action runs, for any non-null action,
            // including unknown ones.
            mNotificationManager.cancel(notificationId);
            executeAction(action);
        }

    }

    private void executeAction(String action) {
        // A session is started with the store's tracking id before any event is logged. An unknown
        // action still starts a session but logs no event.
        AnalyticsHelper.onStartSession(getTelroliaApplication(), mPublishStore.getGoogleAnalyticsTrackingId());
        Log.i("Executing " + action + " in AppRaterService");
        if(APP_RATER_ACTION_RATE.equals(action)) {
            rateNow();
            AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "app_rater", "AppRater notification clicked [Rate]");
        } else if(APP_RATER_ACTION_LATER.equals(action)) {
            AppRater.rateLater(getApplicationContext());
            AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "app_rater", "AppRater notification clicked [Later]");
        } else if (APP_RATER_ACTION_NO_THANKS.equals(action)){
            AppRater.noThanks(getApplicationContext());
            AnalyticsHelper.logEvent(getTelroliaApplication(), "ui_event", "app_rater", "AppRater notification clicked [No thanks]");
        } else {
            Log.e("Unknow action passed to AppRaterService");
        }
    }

    @UiThread
    void rateNow () {
        if(mPublishStore != null) {
            AppRater.rateNow(getApplicationContext(), mPublishStore);
        }
    }

    /**
     * The cast holds only when the app's Application class is a TelroliaApplication.
     */
    private TelroliaApplication getTelroliaApplication() {
        return (TelroliaApplication) getApplication();
    }
}
