package com.telrolia.framework.widget;

/**
 * Interface for arrow appearance changes based on swipe events.
 *
 * Allows to replace any view that got swipe gestures used by
 * TelroliaPullToRefreshWebView class and fire corresponding events.
 *
 */
public interface TelroliaWebViewSwipeListener {
    void readyToReload();
    void readyToGoBackward();
    void readyToGoForward();
    /**
     * Distance is a fraction of half the view width, negative for forward. It can exceed ±1, and
     * GameView clamps it.
     */
    void updateGoForwardArrowView(float distance, boolean animated, boolean resetColorAndAlpha);
    void updateGoBackwardArrowView(float distance, boolean animated, boolean resetColorAndAlpha);
}
