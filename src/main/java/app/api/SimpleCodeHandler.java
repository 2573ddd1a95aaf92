/*
 * Forwards just the code from "C" of an ApiClient2 reply, plus a message read from the key that
 * resolveApiPrefix returns, through ApiClient2.broadcastData with the stored request code,
 * AccountRequest and string key. Receivers can tell outcomes apart only by the code and the
 * response code, which is OK only for a parsed reply. The codes are 80 for an unreadable reply, 97
 * for a text failure and 99 for a JSON failure.
 */
package app.api;

import app.model.AccountCallback;
import app.model.ServiceResponse;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handler que repassa o codigo ("C") do elemento JSON de retorno das chamadas
 * de servico; as falhas tambem sao informadas com estado de sucesso, pois o
 * resultado sera avaliado nas classes que receberem a chamada
 */
public class SimpleCodeHandler extends JsonHttpResponseHandler {
    public final ApiClient2 owner;
    public final int requestCode;
    public final AccountCallback.AccountRequest intent;
    /**
     * String passed back unchanged in every broadcast, in the position where AccountEditHandler
     * and CodeValueHandler pass a UserProfile.
     */
    public final String key;

    public SimpleCodeHandler(ApiClient2 o, int c, AccountCallback.AccountRequest i, String k) {
        owner = o; requestCode = c; intent = i; key = k;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            // The "C" value is forwarded as is, with no range check, so any int, including a
            // negative one, reaches the receiver as an OK result.
            int failureType = jsonObject.getInt("C");
            String failureMessage = jsonObject.getString(ApiClient2.resolveApiPrefix(owner));
            ApiClient2.broadcastData(owner, requestCode, intent, key, ApiClient2.buildResult(
                    owner, failureType, null, ServiceResponse.ResponseCode.OK,
                    ServiceResponse.ResponseStatus.SUCCESS, failureMessage
            ));
        }
        catch (Exception e) {
            ApiClient2.broadcastData(owner, requestCode, intent, key, ApiClient2.buildResult(
                    owner, 80, null, ServiceResponse.ResponseCode.ERROR,
                    ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()
            ));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // Here and in the JSON variant, throwable.getMessage() may return null, and that null is
        // passed on as the message.
        ApiClient2.broadcastData(owner, requestCode, intent, key, ApiClient2.buildResult(
                owner, 97, null, ServiceResponse.ResponseCode.ERROR,
                ServiceResponse.ResponseStatus.SUCCESS, throwable.getMessage()
        ));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(statusCode, headers, throwable, jsonObject);
        ApiClient2.broadcastData(owner, requestCode, intent, key, ApiClient2.buildResult(
                owner, 99, null, ServiceResponse.ResponseCode.ERROR,
                ServiceResponse.ResponseStatus.SUCCESS, throwable.getMessage()
        ));
    }
}
