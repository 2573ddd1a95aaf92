/*
 * Reports the outcome of a JSON token request through ApiClient2.broadcastProgress, passing the
 * request code, account request type, UserProfile and CallbackManager on unchanged. Each callback
 * sends one result. A text failure gives 97 and a JSON failure gives 99. A V of "null" or "-1"
 * gives -1, any other V gives 0 with V as the value, and a reply that throws while being read
 * gives 80.
 */
package app.api;

import com.facebook.CallbackManager;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.AccountCallback;
import app.model.ServiceResponse;
import app.model.UserProfile;


import org.json.JSONObject;

public class TokenHandler extends JsonHttpResponseHandler {
     public final int requestCode;
     public final AccountCallback.AccountRequest type;
     public final ApiClient2 dispatcher;
     public final UserProfile callback;
     public final CallbackManager listener;

    public TokenHandler(ApiClient2 apiClient2, int requestCode, AccountCallback.AccountRequest accountRequest, UserProfile accountListener, CallbackManager progressListener) {
        this.dispatcher = apiClient2;
        this.requestCode = requestCode;
        this.type = accountRequest;
        this.callback = accountListener;
        this.listener = progressListener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.broadcastProgress(this.dispatcher, this.requestCode, this.type, this.callback, this.listener, ApiClient2.buildResult(this.dispatcher, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.broadcastProgress(this.dispatcher, this.requestCode, this.type, this.callback, this.listener, ApiClient2.buildResult(this.dispatcher, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // V is compared as text, so the string "null" and the string "-1" both count as no
            // token. D then becomes the message.
            if (response.getString("V").equals("null") || response.getString("V").equals("-1")) {
                ApiClient2.broadcastProgress(this.dispatcher, this.requestCode, this.type, this.callback, this.listener, ApiClient2.buildResult(this.dispatcher, -1, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, response.getString("D")));
            } else {
                // The token text V becomes the result value, and the message is fixed at "OK".
                ApiClient2.broadcastProgress(this.dispatcher, this.requestCode, this.type, this.callback, this.listener, ApiClient2.buildResult(this.dispatcher, 0, response.getString("V"), ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, "OK"));
            }
        } catch (Exception e) {
            // A missing V or D ends up here. The code is ERROR while the status stays SUCCESS,
            // since the reply itself arrived.
            ApiClient2.broadcastProgress(this.dispatcher, this.requestCode, this.type, this.callback, this.listener, ApiClient2.buildResult(this.dispatcher, 80, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
