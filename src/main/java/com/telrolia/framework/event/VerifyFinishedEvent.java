/*
 * Holds the IabResult and Purchase of a verification step, both set in the constructor and exposed
 * only through getters.
 */
package com.telrolia.framework.event;

import com.telrolia.framework.iab.IabResult;
import com.telrolia.framework.iab.Purchase;

public class VerifyFinishedEvent {
	
	private IabResult mResult;
	private Purchase mPurchase;
	
	public VerifyFinishedEvent(IabResult result, Purchase purchase) {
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
