// Stand-in for the Play services GoogleApiClient: connect() reports onConnected to its callbacks on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * connect() always posts onConnected(null) on the main thread unless disconnect() comes first.
 */
public class GoogleApiClient {
	private final List<ConnectionCallbacks> callbacks;
	private boolean connected;

	GoogleApiClient(List<ConnectionCallbacks> callbacks) {
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					for (ConnectionCallbacks callback : callbacks) {
						callback.onConnected(null);
					}
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final List<Api<?>> apis = new ArrayList<>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
		private final List<OnConnectionFailedListener> failureListeners = new ArrayList<>();

		public Builder(Context context) {
		}

		public Builder addApi(Api<? extends Api.ApiOptions.NoOptions> api) {
			apis.add(api);
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failureListeners.add(listener);
			return this;
		}

		/**
		 * Added APIs and failure listeners go unused here, unlike in Play services.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(callbacks);
		}
	}
}
