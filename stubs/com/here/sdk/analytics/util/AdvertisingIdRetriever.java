// Stand-in for the HERE analytics AdvertisingIdRetriever: the advertising id comes from Play services' ad id service, which this app does not have, so it is empty.
package com.here.sdk.analytics.util;

import android.content.Context;
import android.os.AsyncTask;

public class AdvertisingIdRetriever extends AsyncTask<Context, Void, String> {
	@Override
	protected String doInBackground(Context... contexts) {
		return "";
	}

	@Override
	public void onPostExecute(String advertisingId) {
		super.onPostExecute(advertisingId);
	}
}
