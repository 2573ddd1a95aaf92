/*
 * Reports the outcome of an account request through ApiClient2.broadcastData, carrying the
 * request's mode and payload back with a result from buildResult. On a readable body it sends the
 * code from C and the message under the resolveApiPrefix key with OK. If either read fails it
 * sends 80 with ERROR. HTTP failures send 97 for a text error body and 99 for a JSON one, each
 * with FALILURE status.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.AccountCallback.AccountRequest;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

public class TypedResponseHandler extends JsonHttpResponseHandler {
   public final ApiClient2 service;
   public final int requestId;
   public final AccountRequest mode;
   /**
    * Returned untouched with every result and never read here.
    */
   public final Object payload;

   public TypedResponseHandler(ApiClient2 service, int requestId, AccountRequest mode, Object payload) {
      super();
      this.service = service;
      this.requestId = requestId;
      this.mode = mode;
      this.payload = payload;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      try {
         // A numeric string such as "5" is accepted as 5. Other text throws and ends in the
         // code-80 branch.
         int cCode = response.getInt("C");
         String cMsg = response.getString(ApiClient2.resolveApiPrefix(service));

         ApiClient2.broadcastData(service, requestId, mode, payload, ApiClient2.buildResult(service, cCode, null, ResponseCode.OK, ResponseStatus.SUCCESS, cMsg));
      } catch (Exception e) {
         ApiClient2.broadcastData(service, requestId, mode, payload, ApiClient2.buildResult(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      super.onFailure(statusCode, headers, responseString, throwable);
      ApiClient2.broadcastData(service, requestId, mode, payload, ApiClient2.buildResult(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      ApiClient2.broadcastData(service, requestId, mode, payload, ApiClient2.buildResult(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }
}
