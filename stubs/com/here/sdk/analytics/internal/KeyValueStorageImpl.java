// Stand-in for the HERE analytics KeyValueStorageImpl: settings in the app's shared preferences.
package com.here.sdk.analytics.internal;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class KeyValueStorageImpl implements KeyValueStorage {
	private final SharedPreferences preferences;

	public KeyValueStorageImpl(Application app) {
		preferences = app.getSharedPreferences("here_analytics", Context.MODE_PRIVATE);
	}
}
