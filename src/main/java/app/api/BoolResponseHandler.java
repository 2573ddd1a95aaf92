/*
 * Turns a plain-text boolean reply into a result object and hands it to ApiClient2.broadcastData
 * with the request code and account request type given at construction. A body of true yields code
 * 1 carrying the stored message, any other body yields code 0 with "Falha", a transport failure
 * yields 97, and an exception while reading the body yields 80. The callback argument of
 * broadcastData is always null here.
 */
package app.api;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.AccountCallback;
import app.model.ServiceResponse;

public class BoolResponseHandler extends AsyncHttpResponseHandler {
     public final int requestCode;
     /**
      * Becomes the result's data only when the reply is true; every other path passes null.
      */
     public final String message;
     public final ApiClient2 dispatcher;
     public final AccountCallback.AccountRequest type;

    public BoolResponseHandler(ApiClient2 apiClient2, int requestCode, AccountCallback.AccountRequest accountRequest, String message) {
        this.dispatcher= apiClient2;
        this.requestCode= requestCode;
        this.type= accountRequest;
        this.message= message;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
        ApiClient2 apiClient2= this.dispatcher;
        ApiClient2.broadcastData(apiClient2, this.requestCode, this.type, null, ApiClient2.buildResult(apiClient2, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The body is a boolean, possibly wrapped in quotes
            if (new String(responseBody).replace("\"", "").equals("true")) {
                ApiClient2.broadcastData(this.dispatcher, this.requestCode, this.type, null, ApiClient2.buildResult(this.dispatcher, 1, this.message, ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, "OK"));
            } else {
                ApiClient2.broadcastData(this.dispatcher, this.requestCode, this.type, null, ApiClient2.buildResult(this.dispatcher, 0, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, "Falha"));
            }
        } catch (Exception e) {
            ApiClient2.broadcastData(this.dispatcher, this.requestCode, this.type, null, ApiClient2.buildResult(this.dispatcher, 80, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
