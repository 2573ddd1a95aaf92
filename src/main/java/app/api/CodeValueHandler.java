/*
 * Turns the JSON reply of an ApiClient2 call into a result broadcast through
 * ApiClient2.broadcastData, with the stored request code, AccountRequest and profile. On success,
 * the code from "C", the text of "V" as the result payload and a message read from the key that
 * resolveApiPrefix gives are sent as OK. Any missing key throws and sends code 80 with a null
 * payload instead. Transport failures send 97 when the body was not JSON and 99 when it was, using
 * the throwable's message.
 */
package app.api;

import app.model.AccountCallback;
import app.model.ServiceResponse;
import app.model.UserProfile;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handler que repassa, junto ao codigo ("C") da resposta, o valor contido no
 * campo texto ("V") das chamadas de servico
 */
public class CodeValueHandler extends JsonHttpResponseHandler {
    public final ApiClient2 owner;
    public final int requestCode;
    public final AccountCallback.AccountRequest intent;
    /**
     * Profile handed through unchanged to the receiver; this handler never modifies it.
     */
    public final UserProfile target;

    public CodeValueHandler(ApiClient2 o, int c, AccountCallback.AccountRequest r, UserProfile v) {
        owner = o; requestCode = c; intent = r; target = v;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            int failureType = jsonObject.getInt("C");
            String failureMessage = jsonObject.getString(ApiClient2.resolveApiPrefix(owner));
            // All three keys must be present: "V" is read inside this call, so its absence also
            // falls to the catch and no OK result is sent.
            ApiClient2.broadcastData(owner, requestCode, intent, target, ApiClient2.buildResult(
                    owner, failureType, jsonObject.getString("V"), ServiceResponse.ResponseCode.OK,
                    ServiceResponse.ResponseStatus.SUCCESS, failureMessage
            ));
        }
        catch (Exception e) {
            ApiClient2.broadcastData(owner, requestCode, intent, target, ApiClient2.buildResult(
                    owner, 80, null, ServiceResponse.ResponseCode.ERROR,
                    ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()
            ));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient2.broadcastData(owner, requestCode, intent, target, ApiClient2.buildResult(
                owner, 97, null, ServiceResponse.ResponseCode.ERROR,
                ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(statusCode, headers, throwable, jsonObject);
        ApiClient2.broadcastData(owner, requestCode, intent, target, ApiClient2.buildResult(
                owner, 99, null, ServiceResponse.ResponseCode.ERROR,
                ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }
}
