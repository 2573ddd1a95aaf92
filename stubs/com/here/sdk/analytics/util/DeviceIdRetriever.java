// Stand-in for the HERE analytics DeviceIdRetriever: the Android id; the phone ids (IMEI, IMSI, MEID, number) are not readable by an app without READ_PHONE_STATE, so they are null.
package com.here.sdk.analytics.util;

import android.app.ActivityThread;
import android.provider.Settings;

import com.here.sdk.analytics.internal.PlatformCalls;

public class DeviceIdRetriever {
	private final PlatformCalls calls;

	public DeviceIdRetriever(PlatformCalls calls) {
		this.calls = calls;
	}

	public String getAndroidId() {
		return Settings.Secure.getString(ActivityThread.currentApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public String getIMEI() {
		return null;
	}

	public String getIMSI() {
		return null;
	}

	public String getMEID() {
		return null;
	}

	public String getMSISDN() {
		return null;
	}
}
