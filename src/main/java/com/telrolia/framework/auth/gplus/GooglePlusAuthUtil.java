package com.telrolia.framework.auth.gplus;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.IOException;

public class GooglePlusAuthUtil {
	// Debug
	private static final String TAG = GooglePlusAuthUtil.class.getSimpleName();
	
	public static final String[] SCOPES = {
		"https://www.googleapis.com/auth/plus.login"
	};
	
	public static final String[] VISIBLE_ACTIVITIES = {
		"http://schemas.google.com/AddActivity",
		"http://schemas.google.com/ReviewActivity"
	};
	
	private static final String SCOPE_STRING = "oauth2:" + TextUtils.join(" ", SCOPES);
	
	private static String sAccessToken = null;
	
    /**
     * Retrieve the auth token from Google+. Must be called on a blocking thread.
     * @param context - context of the callee
     * @param accountName - accountName to retrieve the auth token for.
     * @return the auth token, or null if it could not be retrieved
     */
    public static String getAuthToken(Context context, String accountName) {
    	// Clear the old one, if it's there.
    	if (sAccessToken != null) {
    		// GoogleAuthUtil caches tokens, so the previous one is invalidated first to make
    		// getToken fetch a fresh one.
    		GoogleAuthUtil.invalidateToken(context, sAccessToken);
    	}
    	
		try {
			// Stored so the next call can invalidate it.
			sAccessToken = GoogleAuthUtil.getToken(context, accountName, SCOPE_STRING);
			Log.i(TAG, "Authenticating with token");
			return sAccessToken;
		} catch (IOException e) {
			Log.e(TAG, e.getMessage(), e);
		} catch (GoogleAuthException e) {
			Log.e(TAG, e.getMessage(), e);
			GoogleAuthUtil.invalidateToken(context, sAccessToken);
		}
		
		// Reached only after an exception.
		return null;
    }
    
    public static void invalidateSession() {
    	// Only drops the local reference. The next getAuthToken will not invalidate this token
    	// with Google.
    	sAccessToken = null;
    }
    
    // Descriptions for plus client errors
    private static final SparseArray<String> CONNECTION_RESULT_ERROR_CODES_MAPPING;
    static {
        CONNECTION_RESULT_ERROR_CODES_MAPPING = new SparseArray<String>(12);
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(11, "LICENSE_CHECK_FAILED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(10, "DEVELOPER_ERROR");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(9, "SERVICE_INVALID");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(8, "INTERNAL_ERROR");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(7, "NETWORK_ERROR");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(6, "RESOLUTION_REQUIRED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(5, "INVALID_ACCOUNT");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(4, "SIGN_IN_REQUIRED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(3, "SERVICE_DISABLED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(2, "SERVICE_VERSION_UPDATE_REQUIRED");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(1, "SERVICE_MISSING");
        CONNECTION_RESULT_ERROR_CODES_MAPPING.put(0, "SUCCESS");
    }
    
    public static String descriptionForConnectionResultError(int errorCode) {
        // Codes outside 0..11 map to "", giving e.g. " [42]".
        String msg = CONNECTION_RESULT_ERROR_CODES_MAPPING.get(errorCode, "");
    	
    	// Description followed by the numeric code, e.g. "NETWORK_ERROR [7]"
    	return new StringBuilder(msg).append(" [").append(errorCode).append("]").toString();
    }
}
