/*
 * Pairs a list of IabResult with a list of Purchase. The lists are stored as passed, not copied,
 * so later changes to them show through the getters.
 */
package com.telrolia.framework.event;

import com.telrolia.framework.iab.IabResult;
import com.telrolia.framework.iab.Purchase;

import java.util.List;

public class ConsumeMultiFinishedEvent {

	private List<IabResult> mResults;
	private List<Purchase> mPurchases;
	
	public ConsumeMultiFinishedEvent(List<IabResult> results, List<Purchase> purchases) {
		mResults = results;
		mPurchases = purchases;
	}

	public List<IabResult> getResults() {
		return mResults;
	}

	public List<Purchase> getPurchases() {
		return mPurchases;
	}

}
