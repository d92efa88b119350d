/*
 * Takes over Play Store app-detail links. It reports the device's Android ID to the portal in a
 * background JSON request, opens the link through whichever app handles it, and posts an event
 * asking the web view to go back or reload. intercept does not wait for the request; jsonCallback
 * runs later and only logs the outcome. It returns true so the web view never loads the store page
 * itself, and it lets later interceptors run.
 */
package com.telrolia.framework.helpers.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telrolia.framework.event.GoBackOrReloadWebViewEvent;
import com.telrolia.framework.helpers.TelroliaUtils;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Responsibility is to intercept Google Play store app details
 * url, make internal call and exit app to store.
 */
public class GooglePlayUrlInterceptor extends BaseUrlInterceptor {

    /**
     * Only URLs starting with exactly this https prefix match; http links or other store paths are
     * left to the web view.
     */
    private static final String URL_TO_INTERCEPT_PREFIX = "https://play.google.com/store/apps/details?id=";

    /**
     * The Android ID is appended directly after uid= to form the request URL.
     */
    private static final String URL_TO_CALL_PREFIX = "http://portal.example/google_play_ads/update_ad_by_uid?uid=";

    private static final int AJAX_REQUEST_TIMEOUT_MILISECONDS = 30000;

    private static final int RESPONCE_SUCCESS_CODE = 200;

    private static final String RESPONCE_SUCCESS = "success";

    private static final String RESPONCE_STATUS_FIELD = "status";

    private Context mContext;

    public GooglePlayUrlInterceptor(Context applicationContext) {
        super(UrlInterceptor.NORMAL_PRIORITY);
        mContext = applicationContext;
    }

    @Override
    public boolean isApplicable(String url) {
        return url.startsWith(URL_TO_INTERCEPT_PREFIX);
    }

    @Override
    public boolean stopProcessing() {
        return false;
    }

    @Override
    public boolean intercept(WebView webView, String url) {
        // Only logs; the base implementation returns false and that result is ignored here.
        super.intercept(webView, url);
        AQuery aq = new AQuery(mContext);
        String ajaxUrl = URL_TO_CALL_PREFIX + getDeviceID();
        AjaxCallback<JSONObject> ajaxCallback = new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                jsonCallback(url, object, status);
                super.callback(url, object, status);
            }
        };
        ajaxCallback.url(ajaxUrl).type(JSONObject.class).timeout(AJAX_REQUEST_TIMEOUT_MILISECONDS);
        TelroliaUtils.syncCookies(mContext, ajaxCallback);
        aq.ajax(ajaxCallback);
        // The store opens immediately rather than after the portal reply, so a slow or failed
        // report does not delay navigation.
        openGameInStore(url);
        EventBus.getDefault().post(new GoBackOrReloadWebViewEvent());
        return true;
    }

    /**
     * Called when ajax callback is  completed
     *
     * @param status ajax status to check returned code
     */
    protected void jsonCallback(String url, JSONObject responce, AjaxStatus status) {
        // Success needs both HTTP 200 and a status field equal to "success"; a null body, a
        // missing field or any other code is logged as a failure.
        if (RESPONCE_SUCCESS_CODE == status.getCode() && isResponceSeccessful(responce)) {
            Log.i("Device ID sent to portal successfully");
        } else {
            Log.e("Failed to sent device ID to portal, responce returned with status code" + status.getCode());
        }
    }

    private String getDeviceID() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Launches target intent (store) for the url
     *
     * @param url store url to open
     */
    private void openGameInStore(String url) {
        try {
            Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            // A missing handler is only logged; intercept still posts the event and returns true.
            Log.e("Failed to start ACTION_VIEW activity for url: " + url);
        }
    }

    /**
     * Gets the status of responce.
     *
     * @param responce responce from publishing platform
     * @return true if responce has success status
     */
    private boolean isResponceSeccessful(JSONObject responce) {
        boolean seccess = false;
        if (responce != null) {
            try {
                // getString throws when the field is absent, which leaves the result false.
                seccess = responce.getString(RESPONCE_STATUS_FIELD).equals(RESPONCE_SUCCESS);
            } catch (JSONException e) {

            }
        }
        return seccess;
    }

}
