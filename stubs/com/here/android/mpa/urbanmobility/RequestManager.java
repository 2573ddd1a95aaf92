// Stand-in for the HERE transit RequestManager; only its listener type is used.
package com.here.android.mpa.urbanmobility;

public class RequestManager {
	public interface ResponseListener<T> {
		void onSuccess(T result);

		void onError(ErrorCode error, String details);
	}
}
