/*
 * Reports the outcome of a request whose reply carries only a code and a message, calling
 * notifyStringsResult on each callback path. A readable body reports the server's code with OK,
 * whatever that code is. A body missing either key reports 80, and HTTP failures report 97 for a
 * text error body or 99 for a JSON one.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

/**
 * Reports the code and message of a submit request, passing name, address and extra back to
 * notifyStringsResult.
 */
public class MessageResponseHandler extends JsonHttpResponseHandler {
   public final ApiClient service;
   public final int requestId;
   /**
    * These are kept only to be handed back with the result. Nothing in this class reads them.
    */
   public final String name, address, extra;

   public MessageResponseHandler(ApiClient service, int requestId, String name, String address, String extra) {
      super();
      this.service = service;
      this.requestId = requestId;
      this.name = name;
      this.address = address;
      this.extra = extra;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      try {
         // Any code, including 0 or a negative one, is passed through as ResponseCode.OK, and the
         // receiver must judge it.
         int cCode = response.getInt("code");
         // The key from resolveKey is lowercased before the lookup, so the server's key must be in
         // lower case.
         String cMsg = response.getString(ApiClient.resolveKey(service).toLowerCase());

         ApiClient.notifyStringsResult(service, requestId, name, address, extra, ApiClient.createResponse(service, cCode, null, ResponseCode.OK, ResponseStatus.SUCCESS, cMsg));
      } catch (Exception e) {
         // Reached when code or the message key is missing or cannot be converted. The payload is
         // null and the message is the exception's text, which may itself be null.
         ApiClient.notifyStringsResult(service, requestId, name, address, extra, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      super.onFailure(statusCode, headers, responseString, throwable);
      ApiClient.notifyStringsResult(service, requestId, name, address, extra, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      ApiClient.notifyStringsResult(service, requestId, name, address, extra, ApiClient.createResponse(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }
}
