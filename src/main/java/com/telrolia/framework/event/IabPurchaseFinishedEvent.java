/*
 * Carries the IabResult and the Purchase of a finished purchase flow, set by the constructor and
 * exposed only through getters.
 */
package com.telrolia.framework.event;

import com.telrolia.framework.iab.IabResult;
import com.telrolia.framework.iab.Purchase;

public class IabPurchaseFinishedEvent {

	private IabResult mResult;
	private Purchase mPurchase;

	public IabPurchaseFinishedEvent(IabResult result, Purchase purchase) {
		mResult = result;
		mPurchase = purchase;
	}

	public IabResult getResult() {
		return mResult;
	}

	public Purchase getPurchase() {
		return mPurchase;
	}

}
