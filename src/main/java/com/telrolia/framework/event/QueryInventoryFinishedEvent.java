/*
 * Pairs an IabResult with an Inventory. The fields have package access, so classes in this package
 * can read them directly as well as through the getters.
 */
package com.telrolia.framework.event;

import com.telrolia.framework.iab.IabResult;
import com.telrolia.framework.iab.Inventory;

public class QueryInventoryFinishedEvent {

	IabResult mResult;
	Inventory mInventory;

	public QueryInventoryFinishedEvent(IabResult result, Inventory inventory) {
		mResult = result;
		mInventory = inventory;
	}

	public IabResult getResult() {
		return mResult;
	}

	public Inventory getInventory() {
		return mInventory;
	}

}
