package app.api;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Reports the outcome of a status call through notifyLocationResult, echoing the request code and
 * tag.
 */
public class StatusHandler extends JsonHttpResponseHandler {

    public final ResultSender owner;
    public final int requestCode;
    public final String tag;

    public StatusHandler(ResultSender owner, int requestCode, String tag
    ) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.tag = tag;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // A failure whose body is not JSON reports result code 97.
        ResultSender.notifyLocationResult(owner, requestCode, tag, ResultSender.buildResponse(
                owner, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        // A failure with a JSON body reports result code 99.
        ResultSender.notifyLocationResult(owner, requestCode, tag, ResultSender.buildResponse(
                owner, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            Object payload = null;
            // Success needs an integer "C" and a message under the key from getMessageKey. If
            // either is missing it throws and reports code 80.
            int C = response.getInt("C");
            String message = response.getString(ResultSender.getMessageKey(owner));
            ResultSender.notifyLocationResult(owner, requestCode, tag, ResultSender.buildResponse(
                    owner, C, payload, ResponseCode.OK, ResponseStatus.SUCCESS, message));
        } catch (Exception e) {
            // The exception message becomes the response message.
            ResultSender.notifyLocationResult(owner, requestCode, tag, ResultSender.buildResponse(
                    owner, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
