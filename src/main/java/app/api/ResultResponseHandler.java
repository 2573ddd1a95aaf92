/*
 * Reads a JSON reply holding a result code under C and a message under a key supplied by
 * ApiClient2, then hands the outcome to ApiClient2.broadcastData with the request code, account
 * request type and UserProfile given at construction. A failure with a text body reports 97, a
 * failure with a JSON body reports 99, and a parse exception reports 80. Every path uses
 * ResponseStatus.SUCCESS, so receivers tell failures apart by ResponseCode ERROR and the numeric
 * code.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.AccountCallback;
import app.model.ServiceResponse;
import app.model.UserProfile;

import org.json.JSONObject;

public class ResultResponseHandler extends JsonHttpResponseHandler {
     public final int requestCode;
     public final AccountCallback.AccountRequest type;
     public final ApiClient2 dispatcher;
     public final UserProfile callback;

    public ResultResponseHandler(ApiClient2 dispatcher2, int requestCode2, AccountCallback.AccountRequest accountRequest, UserProfile accountListener) {
        dispatcher= dispatcher2;
        requestCode= requestCode2;
        type= accountRequest;
        callback= accountListener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.broadcastData(this.dispatcher, this.requestCode, this.type, this.callback, ApiClient2.buildResult(this.dispatcher, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient2.broadcastData(this.dispatcher, this.requestCode, this.type, this.callback, ApiClient2.buildResult(this.dispatcher, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // No data is attached; only the code and the message read under the key from
            // resolveApiPrefix travel onward, and a missing key drops into the catch.
            ApiClient2.broadcastData(this.dispatcher, this.requestCode, this.type, this.callback, ApiClient2.buildResult(this.dispatcher, response.getInt("C"), null, ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, response.getString(ApiClient2.resolveApiPrefix(this.dispatcher))));
        } catch (Exception e) {
            ApiClient2.broadcastData(this.dispatcher, this.requestCode, this.type, this.callback, ApiClient2.buildResult(this.dispatcher, 80, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
