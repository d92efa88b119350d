/*
 * Declares two string preferences with defaults; GamePreferences_ implements them using the same
 * keys and default values.
 */
package com.telrolia.framework.helpers;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface GamePreferences {

	@DefaultString("t2p")
	String lastUsedLoginMethod();

	@DefaultString("")
	String urlToShare();

}
