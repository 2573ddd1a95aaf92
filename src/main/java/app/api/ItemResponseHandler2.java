/*
 * Parses a JSON reply holding C, a message and a V string. It passes the V string to
 * ApiClient.notifyStringResult as a separate argument, next to a ServiceResponse whose payload
 * stays null. C passes through as the result code; parse errors report 80 and transport failures
 * report 97 or 99.
 */
package app.api;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Delivers card replies through notifyStringResult. Every failure path passes a null card.
 */
public class ItemResponseHandler2 extends JsonHttpResponseHandler {

	public final int requestCode;
	public final ApiClient service;

	public ItemResponseHandler2(ApiClient service, int requestCode) {
		this.service = service;
		this.requestCode = requestCode;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
		super.onSuccess(statusCode, headers, jsonObject);
		try {
			int c = jsonObject.getInt("C");
			String message = jsonObject.getString(ApiClient.resolveKey(service));
			// A missing C, message key or V throws here and sends code 80, so a non-null card
			// arrives only when all three are present.
			String card = jsonObject.getString("V");
			ApiClient.notifyStringResult(service, requestCode, card, ApiClient.createResponse(service, c, null, ResponseCode.OK, ResponseStatus.SUCCESS, message));
		} catch (Exception e) {
			ApiClient.notifyStringResult(service, requestCode, null, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		// Failures without a JSON body get 97; the JSONObject overload below gets 99.
		ApiClient.notifyStringResult(service, requestCode, null, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		ApiClient.notifyStringResult(service, requestCode, null, ApiClient.createResponse(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
	}
}
