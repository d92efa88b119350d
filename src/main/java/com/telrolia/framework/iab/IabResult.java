package com.telrolia.framework.iab;

/**
 * Outcome of a billing operation: a response code (0 is success; the codes are listed in
 * IabHelper) and a message saying what happened.
 */
public class IabResult {

    private final int mResponse;
    private final String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ": "
                + IabHelper.getResponseDesc(mResponse) + ")";
    }

}
