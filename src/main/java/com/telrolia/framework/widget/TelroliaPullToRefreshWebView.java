/*
 * Adds horizontal swipe navigation to a pull-to-refresh web view. The WebView built by
 * createRefreshableView passes every touch to processOnTouch first and falls back to normal
 * handling only when the event is not consumed. processOnTouch records the start X on finger down,
 * then turns the horizontal distance into a fraction of half the view width and drives arrow
 * updates through the listener given to setSwipeListener. A finished swipe past that threshold
 * goes forward or back in history. onViewRefresh logs a pull-down analytics event.
 */
package com.telrolia.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.telrolia.framework.R;
import com.telrolia.framework.activity.TelroliaFragmentActivity;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.webview.TelroliaWebView;

import de.akquinet.android.androlog.Log;

public class TelroliaPullToRefreshWebView extends PullToRefreshWebView {
    private float mStartX;
    private TelroliaWebViewSwipeListener mSwipeListener;

    public TelroliaPullToRefreshWebView(Context context) {
        super(context);
    }

    public TelroliaPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        // When processOnTouch returns true, for example on an ACTION_UP that triggered navigation,
        // the WebView's own touch handling never sees the event.
        WebView webView = new TelroliaWebView(context, attrs) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                boolean touchEvent = processOnTouch(event);
                if (!touchEvent) touchEvent = super.onTouchEvent(event);
                return touchEvent;
            }
        };
        // The refreshable WebView always gets R.id.webview, whatever id the layout gives the
        // wrapper.
        webView.setId(R.id.webview);
        return webView;
    }

    @Override
    protected void onViewRefresh(final WebView view) {
        // getContext() must be a TelroliaFragmentActivity, otherwise this cast throws.
        AnalyticsHelper.logEvent(((TelroliaFragmentActivity) getContext()).getTelroliaApplication(),
                "ui_event", "gesture_action",
                "Pulldown to refresh");
    }

    /**
     * Tracks finger moves in terms of swipe gestures.
     *
     * @param event - A touch screen event.
     * @return true if we consumed touch, that means we won't let scroll view to scroll on swipe.
     */
    protected boolean processOnTouch(MotionEvent event) {
        boolean touchConsumed = false;
        // getWidth() / 2 is integer division, so a 1081-pixel-wide view gives a threshold of 540.
        float swipeThreshold = getWidth() / 2;
        float windDistance;
        float kPercent;
        // a tiny negative value makes the arrow view treat this as the forward arrow
        float kEps = -0.001f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // mStartX is set only on ACTION_DOWN, and every later move, up or cancel is
                // measured against it.
                mStartX = event.getX();
                if (null != mSwipeListener) {
                    // Both arrows are hidden at once: with reverseAppearance true they get alpha 0
                    // and sit just off the edges, the backward arrow left of the view and the
                    // forward arrow at the right edge.
                    mSwipeListener.updateGoBackwardArrowView(0.0f, false, true);
                    mSwipeListener.updateGoForwardArrowView(kEps, false, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                windDistance = event.getX() - mStartX;
                // For a 1000-pixel view (threshold 500), moving from x=800 to x=500 gives
                // windDistance -300 and kPercent -0.6. The forward arrow shows at 0.6 alpha, and
                // releasing there does not navigate.
                kPercent = windDistance / swipeThreshold;
                // finger moved to the left
                boolean actionForward = windDistance < 0.0f;
                // finger moved to the right
                boolean actionBackward = windDistance > 0.0f;
                boolean actionUp = event.getAction() == MotionEvent.ACTION_UP;
                boolean enoughDistance = Math.abs(windDistance) > swipeThreshold;
                // ACTION_CANCEL resets the arrow like ACTION_UP but never navigates, because
                // actionUp stays false.
                boolean resetArrow = actionUp || event.getAction() == MotionEvent.ACTION_CANCEL;
                WebView webView = getRefreshableView();
                // Arrows update only when history allows the move. A zero distance matches neither
                // branch, so nothing happens.
                if (actionForward && webView.canGoForward()) {
                    if (null != mSwipeListener) {
                        // On ACTION_UP and ACTION_CANCEL the arrow animates out. On other events it
                        // jumps directly to follow the finger.
                        mSwipeListener.updateGoForwardArrowView(kPercent, resetArrow, resetArrow);
                    }
                    // Releasing past the threshold, for example at windDistance -600 in a
                    // 1000-pixel view, logs the swipe, navigates forward and consumes the event.
                    if (enoughDistance && actionUp) {
                        if (null != mSwipeListener) mSwipeListener.readyToGoForward();
                        webView.goForward();
                        touchConsumed = true;
                    } else if (actionUp) {
                        Log.i("processOnTouch: ACTION_UP, but distance is to small = %s" + windDistance);
                    }
                } else if (actionBackward && webView.canGoBack()) {
                    if (null != mSwipeListener) {
                        mSwipeListener.updateGoBackwardArrowView(kPercent, resetArrow, resetArrow);
                    }
                    if (enoughDistance && actionUp) {
                        if (null != mSwipeListener) mSwipeListener.readyToGoBackward();
                        webView.goBack();
                        touchConsumed = true;
                    } else if (actionUp) {
                        Log.i("processOnTouch: ACTION_UP, but distance is to small = %s" + windDistance);
                    }
                }
                break;
        }
        return touchConsumed;
    }

    /**
     * May stay null. Every listener call above is guarded, so swipes still navigate without arrows
     * or analytics.
     */
    public void setSwipeListener(TelroliaWebViewSwipeListener swipeListener) {
        mSwipeListener = swipeListener;
    }
}
