/*
 * Implements GamePreferences as typed accessors over one SharedPreferences file. Each getter
 * returns a field bound to its key and default, and edit() returns an editor with one chainable
 * field per key. The file name comes from the class of the Context passed in.
 */
package com.telrolia.framework.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class GamePreferences_ extends SharedPreferencesHelper {

	private Context context_;

	public GamePreferences_(Context context) {
		// The file name depends on the Context's class, so opening these preferences from
		// different classes reads different files.
		super(context.getSharedPreferences(getLocalClassName(context)
				+ "_GamePreferences", 0));
		context_ = context;
	}

	public GamePreferencesEditor_ edit() {
		return new GamePreferencesEditor_(getSharedPreferences());
	}

	/**
	 * Strips the package prefix. With package com.example.game, com.example.game.MainActivity
	 * becomes "MainActivity", while com.example.gameX.Foo stays whole because the next char isn't
	 * '.'.
	 */
	private static String getLocalClassName(Context context) {
		String pkg = context.getPackageName();
		String componentName = context.getClass().getName();
		int packageLen = pkg.length();
		if (!componentName.startsWith(pkg) || componentName.length() <= packageLen
				|| componentName.charAt(packageLen) != '.') {
			return componentName;
		}
		return componentName.substring(packageLen + 1);
	}

	public StringPrefField lastUsedLoginMethod() {
		// Key and default must stay equal to the ones declared in GamePreferences.
		return stringField("lastUsedLoginMethod", "t2p");
	}

	public StringPrefField urlToShare() {
		return stringField("urlToShare", "");
	}

	public static final class GamePreferencesEditor_ extends
			EditorHelper<GamePreferencesEditor_> {

		GamePreferencesEditor_(SharedPreferences sharedPreferences) {
			super(sharedPreferences);
		}

		public StringPrefEditorField<GamePreferencesEditor_> lastUsedLoginMethod() {
			return stringField("lastUsedLoginMethod");
		}

		public StringPrefEditorField<GamePreferencesEditor_> urlToShare() {
			return stringField("urlToShare");
		}
	}
}
