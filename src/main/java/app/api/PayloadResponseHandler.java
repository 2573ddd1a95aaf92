/*
 * Reports the code and message of an account request to ApiClient2.broadcastData, passing the
 * request's mode and payload object back unchanged. The success path reads the code from key C and
 * the message from the key that resolveApiPrefix returns. A missing or ill-typed key sends code 80
 * with ERROR. HTTP failures send 97 for a text error body and 99 for a JSON one, both with
 * FALILURE status.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.AccountCallback.AccountRequest;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

public class PayloadResponseHandler extends JsonHttpResponseHandler {
   public final ApiClient2 service;
   public final int requestId;
   public final AccountRequest mode;
   /**
    * This handler never inspects it. It is only returned with the result, so its type is set by
    * whoever builds the request.
    */
   public final Object payload;

   public PayloadResponseHandler(ApiClient2 service, int requestId, AccountRequest mode, Object payload) {
      super();
      this.service = service;
      this.requestId = requestId;
      this.mode = mode;
      this.payload = payload;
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

   @Override
   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      try {
         int cCode = response.getInt("C");
         String cMsg = response.getString(ApiClient2.resolveApiPrefix(service));

         ApiClient2.broadcastData(service, requestId, mode, payload, ApiClient2.buildResult(service, cCode, null, ResponseCode.OK, ResponseStatus.SUCCESS, cMsg));
      } catch (Exception e) {
         // The status stays SUCCESS because a reply did arrive. Only the ResponseCode marks the
         // read as failed.
         ApiClient2.broadcastData(service, requestId, mode, payload, ApiClient2.buildResult(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
      }
   }
}
