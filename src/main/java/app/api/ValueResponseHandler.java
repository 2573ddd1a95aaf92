/*
 * Reads a JSON reply with lowercase code and message keys and reports it through
 * ApiClient.notifyCountResult, together with the request code, text and integer given at
 * construction. A failure with a text body reports 97, a failure with a JSON body reports 99, and
 * a reply missing either key reports 80 with the exception message.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.ServiceResponse;

import org.json.JSONObject;

public class ValueResponseHandler extends JsonHttpResponseHandler {
     public final ApiClient client;
     public final int requestCode;
     public final String text;
     /**
      * Passed back unchanged with every outcome; it is not the code taken from the reply.
      */
     public final int resultCode;

    public ValueResponseHandler(ApiClient apiCaller, int requestCode2, String text2, int resultCode2) {
        client= apiCaller;
        requestCode= requestCode2;
        text= text2;
        resultCode= resultCode2;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient.notifyCountResult(client, requestCode, text, resultCode, ApiClient.createResponse(client, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient.notifyCountResult(client, requestCode, text, resultCode, ApiClient.createResponse(client, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // These keys are code and message, not the C and resolveKey pair read by the sibling
            // handlers, so a reply in that other shape ends in the catch.
            ApiClient.notifyCountResult(client, requestCode, text, resultCode, ApiClient.createResponse(client, response.getInt("code"), null, ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, response.getString("message")));
        } catch (Exception e) {
            ApiClient.notifyCountResult(client, requestCode, text, resultCode, ApiClient.createResponse(client, 80, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
