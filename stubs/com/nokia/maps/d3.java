// Stand-in for the HERE SDK internal network task (minified com.nokia.maps.d3): reads the URL, parses the bytes (a(byte[])) and delivers the result (a(Result)) or an error (a(ErrorCode)).
package com.nokia.maps;

import android.os.AsyncTask;

import com.here.android.mpa.search.ErrorCode;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public abstract class d3<Progress, Result> extends AsyncTask<String, Progress, Result> {
	private ErrorCode error = ErrorCode.UNKNOWN;

	public d3(boolean cancellable) {
	}

	public abstract Result a(byte[] response) throws r0;

	public abstract void a(Result result);

	public abstract void a(ErrorCode error);

	@Override
	protected Result doInBackground(String... urls) {
		try (InputStream in = new URL(urls[0]).openStream()) {
			return a(in.readAllBytes());
		} catch (r0 e) {
			error = ErrorCode.NO_CONTENT;
		} catch (IOException e) {
			error = ErrorCode.NETWORK_COMMUNICATION;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		if (result != null) {
			a(result);
		} else {
			a(error);
		}
	}
}
