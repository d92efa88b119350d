package com.telrolia.framework.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.telrolia.framework.R;
import com.telrolia.framework.activity.TelroliaFragmentActivity;
import com.telrolia.framework.helpers.AnalyticsHelper;
import com.telrolia.framework.helpers.TelroliaWebViewClient;
import com.telrolia.framework.helpers.webview.TelroliaWebView;

import javax.inject.Inject;

/**
 * This is the wrapper for Web View responsible for displaying the game/play area.
 *
 * It hides implementation details and reports swipe gestures to analytics.
 *
 * Features:
 *     - pull to refresh
 *     - swipe gestures
 */
@SuppressLint("ViewConstructor")
public class GameView extends FrameLayout implements TelroliaWebViewSwipeListener {
    /**
     * Arrow fade/move animation length in milliseconds.
     */
    private static final int HIDE_ARROW_ANIMATION_DURATION = 300;

    protected WebView mWebView;
    protected TelroliaWebViewClient mWebViewClient;
    protected AQuery aq;
    protected TelroliaPullToRefreshWebView mPullRefreshWebView;
    protected ImageView goBackwardArrow;
    protected ImageView goForwardArrow;

    /**
     * The injected client is shared with add/removeViewStateListener, so listeners only see events
     * from this web view.
     */
    @Inject
    public GameView(Context context, TelroliaWebViewClient telroliaWebViewClient) {
        super(context);
        mWebViewClient = telroliaWebViewClient;
        build(context);
    }

    private void build(Context context) {
        super.addView(View.inflate(context, R.layout.game_view, null));
        initViewConfig(context);
    }

    protected void initViewConfig(Context context) {
        aq = new AQuery(this);

        FrameLayout.LayoutParams webViewLayoutParams =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(webViewLayoutParams);

        // The layout must contain gameWebView as a TelroliaPullToRefreshWebView, otherwise this cast
        // throws.
        mPullRefreshWebView = (TelroliaPullToRefreshWebView) aq.id(R.id.gameWebView).getView();
        // This view receives the swipe callbacks that move the arrows and log analytics.
        mPullRefreshWebView.setSwipeListener(this);
        mWebView = mPullRefreshWebView.getRefreshableView();
        customizeWebView(mWebView);

        goBackwardArrow = aq.id(R.id.arrow_backward_imageView).getImageView();
        goBackwardArrow.setImageResource(R.drawable.arrow_backward);
        goForwardArrow = aq.id(R.id.arrow_forward_imageView).getImageView();
        goForwardArrow.setImageResource(R.drawable.arrow_forward);

        // The view is not measured yet, so these widths are 0 and both arrows start invisible at x
        // 0. The real positions are set by the first updateArrowView call on touch down.
        setImageViewParams(goBackwardArrow, 0.0f, -goBackwardArrow.getWidth());
        setImageViewParams(goForwardArrow, 0.0f, getWidth());
    }

    protected WebView createWebView(Context context, AttributeSet attributeSet) {
        return new TelroliaWebView(context, attributeSet);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void customizeWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(TelroliaWebViewClient.MAX_CACHE_SIZE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // CookieManager is a process-wide singleton, so this affects every WebView in the app.
        CookieManager.getInstance().setAcceptCookie(true);
        // The client must be set here for the state listeners to receive any events.
        webView.setWebViewClient(mWebViewClient);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void stopLoading() {
        mWebView.stopLoading();
    }

    public void reload() {
        mWebView.reload();
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    public void goBack() {
        mWebView.goBack();
    }

    public WebView getWebView() {
        return mWebView;
    }

    public boolean addViewStateListener(GameViewStateListener gameViewStateListener) {
        return mWebViewClient.addViewStateListener(gameViewStateListener);
    }

    public boolean removeViewStateListener(GameViewStateListener gameViewStateListener) {
        return mWebViewClient.removeViewStateListener(gameViewStateListener);
    }

    @Override
    public void updateGoForwardArrowView(float alphaPercent, boolean animated, boolean reverseAppearance) {
        updateArrowView(goForwardArrow, alphaPercent, animated, reverseAppearance);
    }

    @Override
    public void updateGoBackwardArrowView(float alphaPercent, boolean animated, boolean reverseAppearance) {
        updateArrowView(goBackwardArrow, alphaPercent, animated, reverseAppearance);
    }

    /**
     * Update state of arrow view depending on distance made by pointer.
     *
     * @param arrowImageView to be manipulated with
     * @param alphaPercent how far user swiped, clamped to [-1.0, 1.0]; negative means forward.
     * @param animated true if we want to use animation.
     * @param reverseAppearance true if we want to hide the arrow.
     */
    private void updateArrowView(ImageView arrowImageView, float alphaPercent,
                                 boolean animated, boolean reverseAppearance) {
        // The sign selects the side. A negative value places the arrow against the right edge, a
        // positive value against the left edge.
        final boolean isGoForward = alphaPercent < 0;
        final float kSign = isGoForward ? -1.0f : 1.0f;
        // Clamps the magnitude to 1, keeping the sign: -1.7 becomes -1.0, 0.4 stays 0.4.
        alphaPercent = Math.abs(alphaPercent) < 1.0f ? alphaPercent : (1.0f * kSign);

        float arrowWidth = arrowImageView.getWidth();
        // Example: view 1080, arrow 100, alpha -0.5 gives base 1080 + move -50 = 1030, half the
        // arrow showing. Alpha 0.5 gives -100 + 50 = -50.
        float arrowMoveX = reverseAppearance ? 0.0f : (alphaPercent * arrowWidth);
        float arrowMovePX = isGoForward ? getWidth() : (0.0f - arrowWidth);
        float arrowNewX = arrowMovePX + arrowMoveX;
        // Hiding drops alpha to 0 and returns the arrow to its off-screen base position.
        alphaPercent = reverseAppearance ? 0.0f : Math.abs(alphaPercent);

        if (animated) {
            arrowImageView.animate()
                    .setDuration(HIDE_ARROW_ANIMATION_DURATION)
                    .alpha(alphaPercent)
                    .x(arrowNewX);
        } else {
            setImageViewParams(arrowImageView, alphaPercent, arrowNewX);
        }
    }

    /**
     * Set corresponding parameters for arrow view.
     *
     * @param arrowImageView to be manipulated with.
     * @param alphaPercent value between [0.0, 1.0] for alpha transparency setting of view.
     * @param newPx new X coordinate for arrow view to be located at.
     */
    private void setImageViewParams(ImageView arrowImageView, float alphaPercent, float newPx) {
        arrowImageView.setAlpha(alphaPercent);
        arrowImageView.setX(newPx);
    }

    @Override
    public void readyToGoBackward() {
        // The web view's context must be a TelroliaFragmentActivity, otherwise this cast throws. The
        // same rule applies to the two methods below.
        AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mWebView.getContext()).getTelroliaApplication(),
                "ui_event", "gesture_action",
                "Swipe backward");
    }

    @Override
    public void readyToGoForward() {
        AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mWebView.getContext()).getTelroliaApplication(),
                "ui_event", "gesture_action",
                "Swipe forward");
    }

    @Override
    public void readyToReload() {
        AnalyticsHelper.logEvent(((TelroliaFragmentActivity) mWebView.getContext()).getTelroliaApplication(),
                "ui_event", "gesture_action",
                "Pulldown to refresh");
    }
}
