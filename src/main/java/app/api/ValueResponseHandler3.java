/*
 * Parses a JSON reply holding C, a message and V, and passes the result on with the request code
 * and the construction tag. C becomes the result code unchanged. A missing key or a C that is not
 * an int gives 80, failures without a JSON body give 97, and JSON error bodies give 99; all three
 * of these paths carry a null payload.
 */
package app.api;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Delivers through notifyErrorResult with the tag given at construction. The V string becomes the
 * result payload.
 */
public class ValueResponseHandler3 extends JsonHttpResponseHandler {

	public final int requestCode;
	public final ApiClient service;
	public final String tag;

	public ValueResponseHandler3(ApiClient service, int requestCode, String tag) {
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
			String result = jsonObject.getString("V");
			// Success and failure go through the same notify call. The only difference a receiver
			// gets between them is in the response's code, status, result code and payload.
			ApiClient.notifyErrorResult(service, requestCode, tag, ApiClient.createResponse(service, c, result, ResponseCode.OK, ResponseStatus.SUCCESS, message));
		} catch (Exception e) {
			ApiClient.notifyErrorResult(service, requestCode, tag, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		ApiClient.notifyErrorResult(service, requestCode, tag, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ApiClient.notifyErrorResult(service, requestCode, tag, ApiClient.createResponse(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}
}
