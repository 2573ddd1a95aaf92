/*
 * Reads a JSON reply with keys C and V plus a message key chosen by the client, and forwards the
 * outcome through ApiClient.notifyLocationResult. The request code and DistanceInfo given at
 * construction are returned with every outcome. A failure with a text body reports 97, a failure
 * with a JSON body reports 99, and an exception while reading the keys reports 80 with the
 * exception message.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.DistanceInfo;
import app.model.ServiceResponse;

import org.json.JSONObject;

public class ItemResponseHandler extends JsonHttpResponseHandler {
     public final ApiClient client;
     public final int requestCode;
     public final DistanceInfo listener;

    public ItemResponseHandler(ApiClient apiCaller, int requestCode, DistanceInfo distanceInfo) {
        this.client= apiCaller;
        this.requestCode= requestCode;
        this.listener= distanceInfo;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient.notifyLocationResult(this.client, this.requestCode, this.listener, ApiClient.createResponse(this.client, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient.notifyLocationResult(this.client, this.requestCode, this.listener, ApiClient.createResponse(this.client, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            int code= response.getInt("C");
            // The message key is not fixed: it comes from ApiClient.resolveKey, and a reply
            // lacking that key throws and is reported as code 80.
            String msg= response.getString(ApiClient.resolveKey(this.client));
            // V is read as a string and becomes the result's data, with C as the result code.
            ApiClient.notifyLocationResult(this.client, this.requestCode, this.listener, ApiClient.createResponse(this.client, code, response.getString("V"), ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, msg));
        } catch (Exception e) {
            ApiClient.notifyLocationResult(this.client, this.requestCode, this.listener, ApiClient.createResponse(this.client, 80, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
