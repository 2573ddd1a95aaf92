/*
 * Handles the JSON reply of an account edit call made through ApiClient2 and reports every outcome
 * through ApiClient2.broadcastData, together with the request code, AccountRequest and profile
 * given at construction. A parsed reply yields the code from "C" and a message read from the key
 * that resolveApiPrefix returns for the owner. Code 3 also writes "V" into the profile's guid
 * before the broadcast. A parse error reports 80, a non-JSON failure 97 and a JSON failure 99,
 * each with the throwable's message.
 */
package app.api;

import app.model.AccountCallback;
import app.model.ServiceResponse;
import app.model.UserProfile;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Handler que repassa o codigo ("C") da resposta e, quando esse codigo for 3,
 * guarda no perfil o valor do campo "V"
 */
public class AccountEditHandler extends JsonHttpResponseHandler {
    /**
     * Client passed back to every ApiClient2 helper call; all four fields are set once in the
     * constructor and only read by the callbacks.
     */
    public final ApiClient2 owner;
    public final UserProfile target;
    public final int requestCode;
    public final AccountCallback.AccountRequest intent;

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            int failureType = jsonObject.getInt("C");
            // The message key depends on the owner, so it is resolved for each reply; a missing
            // "C" or message key throws, and the reply is reported from the catch with code 80.
            String failureMessage = jsonObject.getString(ApiClient2.resolveApiPrefix(owner));

            if (failureType == 3) {
                // codigo 3: o campo "V" traz o identificador a ser guardado no perfil
                target.guid = jsonObject.getString("V");
            }
            // The broadcast comes after the guid update, so for code 3 the receiver gets the
            // profile already holding the new value.
            ApiClient2.broadcastData(owner, requestCode, intent, target, ApiClient2.buildResult(
                    owner, failureType, null, ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, failureMessage
            ));
        }
        catch (Exception e) {
            ApiClient2.broadcastData(owner, requestCode, intent, target, ApiClient2.buildResult(
                    owner, 80, null, ServiceResponse.ResponseCode.ERROR,
                    ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()
            ));
        }
    }

    public AccountEditHandler(ApiClient2 o, UserProfile v, int c, AccountCallback.AccountRequest r) {
        owner = o; target = v; requestCode = c; intent = r;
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
