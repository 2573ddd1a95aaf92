/*
 * Reports only whether an ApiClient2 call got a JSON reply, through ApiClient2.broadcastError with
 * the stored request code and AccountRequest. Any successful JSON reply is reported as code 0 with
 * message "OK", without reading its content. A non-JSON failure gives 97 and a JSON failure 99,
 * each with the throwable's message.
 */
package app.api;

import app.model.AccountCallback;
import app.model.ServiceResponse;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Callback utilizado para comunicar o resultado das chamadas para as demais
 * classes do aplicativo
 */
public class ResultCallback extends JsonHttpResponseHandler {
    public final ApiClient2 owner;
    public final int requestCode;
    public final AccountCallback.AccountRequest intent;

    public ResultCallback(ApiClient2 o, int r, AccountCallback.AccountRequest i) {
        owner = o; requestCode = r; intent = i;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        // The body is never inspected, so a reply whose own fields describe an error is still
        // reported as code 0.
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            ApiClient2.broadcastError(
                    owner, requestCode, intent, ApiClient2.buildResult(
                    owner, 0, null, ServiceResponse.ResponseCode.OK,
                    ServiceResponse.ResponseStatus.SUCCESS, "OK"
            ));
        }
        catch (Exception e) {
            // Reached only if building or broadcasting the first result throws; it then reports
            // code 80 with that exception's message.
            ApiClient2.broadcastError(
                    owner, requestCode, intent, ApiClient2.buildResult(
                    owner, 80, null, ServiceResponse.ResponseCode.ERROR,
                    ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()
            ));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.broadcastError(
                owner, requestCode, intent, ApiClient2.buildResult(
                owner, 97, null, ServiceResponse.ResponseCode.ERROR,
                ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(statusCode, headers, throwable, jsonObject);
        ApiClient2.broadcastError(
                owner, requestCode, intent, ApiClient2.buildResult(
                owner, 99, null, ServiceResponse.ResponseCode.ERROR,
                ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }
}
