// Stand-in for the HERE search ResultListener.
package com.here.android.mpa.search;

public interface ResultListener<T> {
	void onCompleted(T data, ErrorCode error);
}
