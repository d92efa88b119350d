/*
 * A web view that adds client headers to loadUrl(String) calls and hides or shows the action bar
 * as the page scrolls. A touch down records the scroll position as a baseline and re-enables
 * toggling. Each scroll then compares the new position with that baseline in dp and may post one
 * hide or show event, after which toggling waits for the next touch down. Scrolling back to the
 * top shows the bar only while no toggle has yet happened in the gesture, and a touch made at the
 * top also shows it.
 */
package com.telrolia.framework.helpers.webview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.telrolia.framework.R;
import com.telrolia.framework.event.HideActionBarEvent;
import com.telrolia.framework.event.ShowActionBarEvent;
import com.telrolia.framework.helpers.GameState;

import de.akquinet.android.androlog.Log;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Class representing WebView in which portal content is displayed.
 * The side aim of this class is to hide/show ActionBar
 */
public class TelroliaWebView extends WebView {

    private static final String EXTRA_HEADER_CLIENT_TYPE = "Client-Type";

    private static final String EXTRA_HEADER_SUPPORTED_LOGIN_METHODS = "SUPPORTED-LOGIN-METHODS";

    /**
     * Threshold in dp: moving more than 30 dp away from the touch-down position toggles the bar.
     */
    private static final float MAX_SCROOLBAR_OFFSET_DELTA = 30;

    private static final int ACTION_BAR_VISIBLE = 257;

    private static final int ACTION_BAR_INVISIBLE = 258;

    private int mCurrentActionBarState = ACTION_BAR_VISIBLE;

    /**
     * Set by each toggle and cleared on touch down, so the bar changes at most once between touch
     * downs.
     */
    private boolean mIsActionBarJustAnimated = false;

    private int mCurrentScrollY;

    private float mDensityDpiCoefficient;

    /**
     * Baseline density (dpi) used to convert scroll offsets to dp
     */
    private float mDensityDpToDpiCoefficient = 160;

    public TelroliaWebView(Context context) {
        super(context);
        setUpDensity(context);
    }

    public TelroliaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpDensity(context);
    }

    /**
     * Only this one-argument overload adds the headers; the overload that takes a header map is
     * not overridden.
     */
    public void loadUrl(String url) {
        loadUrlWithExtraHeaders(this, url);
    }

    /**
     * Loads url into passed web view with extra headers
     *
     * @param webview webview to show url into
     * @param url     urlToLoad
     */
    public static void loadUrlWithExtraHeaders(WebView webview, String url) {
        Log.i("loadUrlWithExtraHeaders " + url);
        Map<String, String> extraHeaders = new HashMap<String, String>();
        Context context = webview.getContext();
        extraHeaders.put(EXTRA_HEADER_CLIENT_TYPE, context.getString(R.string.prefs_client_type_heroes_android));
        extraHeaders.put(EXTRA_HEADER_SUPPORTED_LOGIN_METHODS, GameState.getInstance().getSupportedLoginMethods());
        webview.loadUrl(url, extraHeaders);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mCurrentScrollY = getScrollY();
            mIsActionBarJustAnimated = false;
            // A touch at the very top shows the bar even without any scrolling.
            if (getScrollY() == 0 && mCurrentActionBarState != ACTION_BAR_VISIBLE) {
                showActionBar();
            }
        }
        return super.onTouchEvent(event);
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        int newScrollY = getScrollY();
        // A positive delta means scrolling toward the top. For example, at 320 dpi the coefficient
        // is 2, so going from scrollY 400 to 500 gives (400 - 500) / 2 = -50 dp, which is below
        // -30 and hides the bar.
        float scrollDelta = (mCurrentScrollY - newScrollY) / mDensityDpiCoefficient;
        if (!mIsActionBarJustAnimated) {
            if (scrollDelta < -MAX_SCROOLBAR_OFFSET_DELTA && mCurrentActionBarState != ACTION_BAR_INVISIBLE) {
                hideActionBar();
            } else if ((scrollDelta > MAX_SCROOLBAR_OFFSET_DELTA || newScrollY == 0) && mCurrentActionBarState != ACTION_BAR_VISIBLE) {
                showActionBar();
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void showActionBar() {
        mCurrentActionBarState = ACTION_BAR_VISIBLE;
        mIsActionBarJustAnimated = true;
        EventBus.getDefault().post(new ShowActionBarEvent());
    }

    private void hideActionBar() {
        mCurrentActionBarState = ACTION_BAR_INVISIBLE;
        mIsActionBarJustAnimated = true;
        EventBus.getDefault().post(new HideActionBarEvent());
    }

    private void setUpDensity(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // Float division gives 3.0 at 480 dpi and 1.0 at 160 dpi, turning pixel offsets into dp.
        mDensityDpiCoefficient = densityDpi / mDensityDpToDpiCoefficient;
    }
}
