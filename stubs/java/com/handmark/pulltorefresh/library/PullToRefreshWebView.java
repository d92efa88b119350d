/*
 * Stand-in for the pull-to-refresh WebView widget (com.handmark.pulltorefresh.library), which cannot be
 * had here. It holds the WebView that createRefreshableView returns; a pull down while that view is
 * scrolled to the top calls onViewRefresh and reloads the page.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class PullToRefreshWebView extends FrameLayout {

    /**
     * How far, in dp, the page must be pulled down before it reloads.
     */
    private static final int PULL_TO_REFRESH_DISTANCE_DP = 64;

    private final WebView mRefreshableView;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mIsPulling;

    public PullToRefreshWebView(Context context) {
        this(context, null);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract WebView createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Called before the page reloads after a pull down.
     */
    protected void onViewRefresh(WebView view) {
    }

    public WebView getRefreshableView() {
        return mRefreshableView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
            mIsPulling = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mIsPulling = mRefreshableView.getScrollY() == 0 && event.getY() - mDownY > mTouchSlop;
        }
        return mIsPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            onInterceptTouchEvent(event);
        } else if (mIsPulling) {
            mIsPulling = false;
            float distance = PULL_TO_REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (event.getY() - mDownY >= distance) {
                onViewRefresh(mRefreshableView);
                mRefreshableView.reload();
            }
        }
        return true;
    }
}
