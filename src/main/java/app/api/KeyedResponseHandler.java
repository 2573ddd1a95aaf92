/*
 * Reads a code and message from a confirmation reply made through ApiClient and hands them to
 * ApiClient.notifyConfirmResult. The request code, key, value and tag given at construction are
 * only stored and are echoed back unchanged with every result, failures included. The reply's code
 * is passed through as is, with status OK. A missing "code" or "message" gives 80, a non-JSON
 * failure 97 and a JSON failure 99.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.ServiceResponse;

import org.json.JSONObject;

/**
 * Handler para chamadas que retornam um codigo ("code") e um campo "message"
 * contendo informacoes sobre o retorno
 */
public class KeyedResponseHandler extends JsonHttpResponseHandler {
    public final ApiClient owner;
    public final int requestCode;
    /**
     * The key, value and tag are copied straight into each notification; the handler never reads
     * or changes them.
     */
    public final String messageKey;
    public final String messageValue;
    public final String requestTag;

    public KeyedResponseHandler(ApiClient o, int c, String k, String v, String t) {
        owner = o; requestCode = c; messageKey = k; messageValue = v;
        requestTag = t;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            // org.json's getInt also accepts a numeric string such as "5" as code 5; a non-numeric
            // value throws into the catch.
            int code = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            ApiClient.notifyConfirmResult(owner, requestCode, messageKey, messageValue, requestTag,
                    ApiClient.createResponse(owner, code, null,
                            ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, message));
        }
        catch (Exception e) {
            ApiClient.notifyConfirmResult(owner, requestCode, messageKey, messageValue, requestTag,
                    ApiClient.createResponse(owner, 80, null,
                            ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient.notifyConfirmResult(owner, requestCode, messageKey, messageValue, requestTag,
                ApiClient.createResponse(owner, 97, null,
                        ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(statusCode, headers, throwable, jsonObject);
        ApiClient.notifyConfirmResult(owner, requestCode, messageKey, messageValue, requestTag,
                ApiClient.createResponse(owner, 99, null,
                        ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }
}
