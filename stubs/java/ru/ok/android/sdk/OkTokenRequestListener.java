/*
 * Stand-in for the Odnoklassniki Android SDK's ru.ok.android.sdk.OkTokenRequestListener (the outcome
 * of a token request).
 */
package ru.ok.android.sdk;

public interface OkTokenRequestListener {

	void onSuccess(String accessToken);

	void onCancel();

	void onError();
}
