/*
 * Parses a JSON reply holding C, a message and V, and passes the outcome to
 * ApiClient.notifyStatusResult, keyed by request code. C becomes the result code unchanged. Parse
 * errors report 80 and transport failures report 97 or 99, with no payload.
 */
package app.api;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Delivers through notifyStatusResult with the construction tag. The V string is passed on as the
 * result payload.
 */
public class DetailResponseHandler extends JsonHttpResponseHandler {

	public final int requestCode;
	public final String tag;
	public final ApiClient service;

	public DetailResponseHandler(ApiClient service, int requestCode, String tag) {
		this.service = service;
		this.requestCode = requestCode;
		this.tag = tag;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			int c = jsonObject.getInt("C");
			String message = jsonObject.getString(ApiClient.resolveKey(service));
			// V is read last, so a reply that lacks it fails the whole parse. It then reports code
			// 80 with a null payload, even when C and the message were present.
			String value = jsonObject.getString("V");
			ApiClient.notifyStatusResult(service, requestCode, tag, ApiClient.createResponse(service, c, value, ResponseCode.OK, ResponseStatus.SUCCESS, message));
		} catch (Exception e) {
			// The exception's message becomes the response message, with status SUCCESS and code
			// ERROR.
			ApiClient.notifyStatusResult(service, requestCode, tag, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ApiClient.notifyStatusResult(service, requestCode, tag, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		// The error body is never read; only the throwable's message is carried, with code 99.
		ApiClient.notifyStatusResult(service, requestCode, tag, ApiClient.createResponse(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}
}
