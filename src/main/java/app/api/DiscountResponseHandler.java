/*
 * Interprets the reply of a discount check made through ApiClient and delivers it to the given
 * Viewport with ApiClient.notifyNoticeResult, using the "discountAllowed" flag as the payload. The
 * reply's "returnCode" and "description" travel with it, and only a return code of 200 is marked
 * OK. A reply missing any of the three fields is reported with code 80 and a null payload. Both
 * transport failure callbacks report code 97 with the throwable's message.
 */
package app.api;

import app.model.Viewport;
import app.model.ServiceResponse;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class DiscountResponseHandler extends JsonHttpResponseHandler {
    public final ApiClient owner;
    public final int requestCode;
    public final Viewport target;

    public DiscountResponseHandler(ApiClient o, int c, Viewport v) {
        owner = o; requestCode = c; target = v;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            // All three fields are read before the branch, so a reply lacking any of them goes to
            // the catch even when returnCode is 200.
            int errorCode  = jsonObject.getInt("returnCode");
            String message = jsonObject.getString("description");
            boolean validCard = jsonObject.getBoolean("discountAllowed");
            // Any other value, e.g. 404, is still delivered with its code, message and flag, but
            // marked ERROR; the status stays SUCCESS in both branches.
            if (errorCode == 200) {
                ApiClient.notifyNoticeResult(owner, requestCode, target, ApiClient.createResponse(
                        owner, errorCode, validCard, ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, message
                ));
            }
            else {
                ApiClient.notifyNoticeResult(owner, requestCode, target, ApiClient.createResponse(
                        owner, errorCode, validCard, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, message
                ));
            }
        }
        catch (Exception e) {
            ApiClient.notifyNoticeResult(owner, requestCode, target, ApiClient.createResponse(
                    owner, 80, null,
                    ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()
            ));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient.notifyNoticeResult(owner, requestCode, target, ApiClient.createResponse(
                owner, 97, null,
                ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }

    /**
     * Uses code 97 like the text variant, so the receiver cannot tell from the code whether the
     * error body was JSON.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(statusCode, headers, throwable, jsonObject);
        ApiClient.notifyNoticeResult(owner, requestCode, target, ApiClient.createResponse(
                owner, 97, null,
                ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }
}
