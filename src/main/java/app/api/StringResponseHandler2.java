/*
 * Reports the code and message of a request through notifySubmitResult. The code is read from key
 * C and the message from the key that resolveKey returns. Each callback path builds its response
 * with createResponse. A readable body gives the server code with OK, and a missing or ill-typed
 * key gives 80 with ERROR. HTTP errors give 97 for a text error body or 99 for a JSON one, with
 * FALILURE status.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

/**
 * Reports the code and message of a request, passing the four constructor strings back to
 * notifySubmitResult unchanged.
 */
public class StringResponseHandler2 extends JsonHttpResponseHandler {
   public final ApiClient service;
   public final int requestId;
   /**
    * These only identify the request to the receiver, and nothing here reads them.
    */
   public final String first, second, third, fourth;

   public StringResponseHandler2(ApiClient service, int requestId, String first, String second, String third, String fourth) {
      super();
      this.service = service;
      this.requestId = requestId;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      try {
         // getInt also accepts a numeric string, so a C of "2" reads as 2. Non-numeric text throws
         // and ends as code 80.
         int cCode = response.getInt("C");
         // Here the key from resolveKey is used as returned, while the handlers that read "code"
         // lowercase it first.
         String cMsg = response.getString(ApiClient.resolveKey(service));

         ApiClient.notifySubmitResult(service, requestId, first, second, third, fourth, ApiClient.createResponse(service, cCode, null, ResponseCode.OK, ResponseStatus.SUCCESS, cMsg));
      } catch (Exception e) {
         // e.getMessage() can be null for some exceptions, so the receiver may get a null message
         // on this path.
         ApiClient.notifySubmitResult(service, requestId, first, second, third, fourth, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      super.onFailure(statusCode, headers, responseString, throwable);
      ApiClient.notifySubmitResult(service, requestId, first, second, third, fourth, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      // The error body was parsed as JSON, but errorResponse is not forwarded, only the
      // throwable's message.
      ApiClient.notifySubmitResult(service, requestId, first, second, third, fourth, ApiClient.createResponse(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }
}
