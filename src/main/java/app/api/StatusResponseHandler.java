/*
 * Reads a JSON reply with a result code under C and a message under a key chosen by
 * ApiClient.resolveKey, then reports it through ApiClient.notifyDetailsResult. The four strings
 * and the request code given at construction are passed back untouched with every outcome so the
 * receiver can tell which request answered. A failure with a text body reports 97, a failure with
 * a JSON body reports 99, and an exception while reading the reply reports 80.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.ServiceResponse;

import org.json.JSONObject;

public class StatusResponseHandler extends JsonHttpResponseHandler {

    /**
     * Client whose resolveKey supplies the message key and whose notifyDetailsResult receives each
     * outcome.
     */
    public final ApiClient client;
    public final int requestCode;
    public final String message;
    public final String type;
    public final String parameter;
    public final String subject;

    public StatusResponseHandler(ApiClient apiCaller, int requestCode, String message, String type, String parameter, String subject) {
        this.client= apiCaller;
        this.requestCode= requestCode;
        this.message= message;
        this.type= type;
        this.parameter= parameter;
        this.subject= subject;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient.notifyDetailsResult(this.client, this.requestCode, this.message, this.type, this.parameter, this.subject, ApiClient.createResponse(this.client, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient.notifyDetailsResult(this.client, this.requestCode, this.message, this.type, this.parameter, this.subject, ApiClient.createResponse(this.client, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Success carries no data; if C or the resolved message key is absent, the exception
            // lands in the catch and code 80 is sent instead.
            ApiClient.notifyDetailsResult(this.client, this.requestCode, this.message, this.type, this.parameter, this.subject, ApiClient.createResponse(this.client, response.getInt("C"), null, ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, response.getString(ApiClient.resolveKey(this.client))));
        } catch (Exception e) {
            ApiClient.notifyDetailsResult(this.client, this.requestCode, this.message, this.type, this.parameter, this.subject, ApiClient.createResponse(this.client, 80, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
