/*
 * Handles the JSON reply of a status request. On success the result code comes from the reply's
 * own C field and the message from the key that ApiClient.resolveKey returns. Failures use fixed
 * codes and the throwable's message.
 */
package app.api;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Reports the outcome of a status call through notifyMessageResult, echoing the request code and
 * tag.
 */
public class StatusHandler extends JsonHttpResponseHandler {

    public final ApiClient owner;
    public final int requestCode;
    public final String tag;

    public StatusHandler(ApiClient owner, int requestCode, String tag
    ) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.tag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // A plain-text failure reports 97 and a JSON-object failure reports 99, both with a null
        // payload.
        ApiClient.notifyMessageResult(owner, requestCode, tag, ApiClient.createResponse(
                owner, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient.notifyMessageResult(owner, requestCode, tag, ApiClient.createResponse(
                owner, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // The payload is always null, so listeners get only the code and the message.
            Object payload = null;
            // Success needs an integer "C" and a message under the key from resolveKey. If
            // either is missing it throws and reports code 80.
            int C = response.getInt("C");
            // Example: a reply with C = 3 reaches listeners as resultCode 3 with ResponseCode.OK.
            // OK only means the reply parsed; the outcome itself lies in resultCode.
            String message = response.getString(ApiClient.resolveKey(owner));
            ApiClient.notifyMessageResult(owner, requestCode, tag, ApiClient.createResponse(
                    owner, C, payload, ResponseCode.OK, ResponseStatus.SUCCESS, message));
        } catch (Exception e) {
            // A null response also lands here, because getInt throws before anything is reported.
            ApiClient.notifyMessageResult(owner, requestCode, tag, ApiClient.createResponse(
                    owner, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
