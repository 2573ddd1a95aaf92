/*
 * Sends the plain-text reply of a request back through ApiClient2 as a single result, keyed by the
 * caller's request code. A successful reply reports code 1. A failure reports code 99 with the
 * exception message.
 */
package app.api;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.ServiceResponse;

public class StartupParametersHandler extends TextHttpResponseHandler {
     public final ApiClient2 dispatcher;
     public final int requestCode;

    public StartupParametersHandler(ApiClient2 apiClient2, int requestCode) {
        this.dispatcher= apiClient2;
        this.requestCode= requestCode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Every double quote is removed, so a body of "\"abc\"" becomes abc. The message is empty
        // on success.
        ApiClient2.broadcastResult(this.dispatcher, this.requestCode, ApiClient2.buildResult(this.dispatcher, 1, responseString.replace("\"", ""), ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, ""));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        ApiClient2.broadcastResult(this.dispatcher, this.requestCode, ApiClient2.buildResult(this.dispatcher, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }
}
