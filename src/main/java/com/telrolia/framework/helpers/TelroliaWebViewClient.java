/*
 * Drives the game WebView. It reports page start, history, error and finish events to the
 * registered GameViewStateListener objects and sends every navigation through
 * UrlLoadInterceptManager. After each finished page it refreshes GameState's authorization from
 * the URL and asks NetworkUtils for a share URL when an authorized user has none. Failed loads are
 * replaced by the error page, which is kept out of history reporting. mStartUrl from onPageStarted
 * and the URL in onPageFinished decide mIsRedirect, which also gates hideT2PBanner.
 */
package com.telrolia.framework.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrolia.framework.R;
import com.telrolia.framework.activity.TelroliaFragmentActivity;
import com.telrolia.framework.helpers.webview.TelroliaWebView;
import com.telrolia.framework.helpers.webview.UrlLoadInterceptManager;
import com.telrolia.framework.widget.GameViewStateListener;

import de.akquinet.android.androlog.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TelroliaWebViewClient extends WebViewClient {

	protected static final String TAG = "webView";

	protected Context mContext;
	protected Resources mResources;
	protected UrlLoadInterceptManager mInterceptManager;

	private List<GameViewStateListener> mListeners = new ArrayList<GameViewStateListener>();

	protected String mStartUrl;
	protected boolean mIsRedirect;

	protected String mScriptHidet2PBanner;

	public static final long MAX_CACHE_SIZE = 10 * 1024;

	@Inject
	public TelroliaWebViewClient(Context context, UrlLoadInterceptManager interceptManager) {
		super();
		mContext = context;
		mInterceptManager = interceptManager;
		mResources = context.getResources();

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.i(TAG, "onPageStarted, url = " + url);
		mStartUrl = url;
		for (GameViewStateListener gameViewStateListener : mListeners) {
			gameViewStateListener.onViewLoadingStarted(view, url);
		}
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.w("++++++++ shouldOverrideUrlLoading called, url = " + url);
		// Returns true in every case, so the WebView never loads the URL itself; a URL the
		// intercept manager does not take is loaded through loadUrlWithExtraHeaders.
		boolean wasIntercepted = mInterceptManager.interceptUrlLoading(view, url);
		if (!wasIntercepted) {
			TelroliaWebView.loadUrlWithExtraHeaders(view, url);
		}
		return true;
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
		Log.i(TAG, "doUpdateVisitedHistory, url = " + url);
		// mContext must be a TelroliaFragmentActivity, or this cast throws.
		AnalyticsHelper.logViewChange(((TelroliaFragmentActivity) mContext).getTelroliaApplication(), String.format("Go to page [%s]", TelroliaUtils.getRelativePath(url)));
		// Loads of the error page skip both the default history update and the listeners, so
		// listeners never see the error page as a visited page.
		if(!view.getContext().getString(R.string.error_page_url).equals(url)) {
			super.doUpdateVisitedHistory(view, url, isReload);
			for (GameViewStateListener gameViewStateListener : mListeners) {
				gameViewStateListener.onUpdateVisitedHistory(view, url, isReload);
			}
		}
		
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		Log.i(TAG, "onReceivedError, url = " + failingUrl + ", description = " + description);
		// mContext must be a TelroliaFragmentActivity here too, or the cast throws.
		AnalyticsHelper.logError(((TelroliaFragmentActivity) mContext).getTelroliaApplication(), "Page load problem", "failed to load url: " + failingUrl + ", reason: " + description,
				false);
		for (GameViewStateListener gameViewStateListener : mListeners) {
			gameViewStateListener.onReceivedError(view, failingUrl, description);
		}
		// Replaces the failed page with the error page; the history event for that page is then
		// filtered out in doUpdateVisitedHistory.
		view.loadUrl(view.getContext().getString(R.string.error_page_url));
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		Log.i(TAG, "onPageFinished, url = " + url);

		// Counts as a redirect when the finished URL differs from the started one: start A and
		// finish B gives true; no recorded start gives false.
		mIsRedirect = (mStartUrl != null && !mStartUrl.equals(url));
		
		// Runs before the listeners, so they see GameState already updated for this URL.
		updateGameState(view.getContext().getApplicationContext(), url);
		
		for (GameViewStateListener gameViewStateListener : mListeners) {
			gameViewStateListener.onViewLoadingFinished(view, url, mIsRedirect);
		}
		super.onPageFinished(view, url);
	}

	public boolean addViewStateListener(GameViewStateListener stateListener) {
		return mListeners.add(stateListener);
	}

	public boolean removeViewStateListener(GameViewStateListener stateListener) {
		return mListeners.remove(stateListener);
	}


	protected void hideT2PBanner(WebView view) {
		// Injects the script only when the page was not reached by a redirect, as judged in the
		// last onPageFinished.
		if (!mIsRedirect) {
			view.loadUrl(getScriptHideBanner());
		}
	}

	protected void updateGameState(Context context, String url) {
		// Update user authorized status and determine referral url to share for this user
		GameState gameState = GameState.getInstance();
		boolean isUserAuthorized = checkIfUserIsAuthorized(url);
		gameState.setIsUserAuthorized(isUserAuthorized);
		Log.i("User is authorized = " + isUserAuthorized);
		// A false flag clears the URL in GameState, so each new login finds it null here and asks
		// again, though requestShareUrl may answer from preferences.
		if (isUserAuthorized && gameState.getReferenceUrlToShare() == null) {
			NetworkUtils.requestShareUrl(context);
		}
	}

	protected boolean checkIfUserIsAuthorized(String url) {
		return AuthUtils.isAuthorizedUser(url);
	}

	// script loading
	private String getScriptHideBanner() {
		// Read from resources once and cached for later calls.
		if (mScriptHidet2PBanner == null) {
			mScriptHidet2PBanner = loadScript(R.raw.hide_t2p_banner);
		}
		return mScriptHidet2PBanner;
	}

	private String loadScript(int resId) {
		String scriptFile = TelroliaUtils.loadRawTextFile(mResources, resId);
		return "javascript: {\n" + scriptFile + "}";
	}

}
