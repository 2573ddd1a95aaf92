/*
 * Turns the JSON reply to a card request into a notifyCardUpdated call on ApiClient. A readable
 * body yields a CreditCard filled from the eStoneCard object, or left empty when that object is
 * JSON null. A body that cannot be read reports code 80, and each of the two HTTP failure forms
 * reports its own code. The card the request was made with is passed back unchanged on every path.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.model.CreditCard;
import app.model.CreditCard.CardBrand;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

/**
 * Reports one card returned by the server through notifyCardUpdated, passing back the card the
 * request was made with.
 */
public class CreditCardResponseHandler extends JsonHttpResponseHandler {
   public final ApiClient service;
   public final int requestId;
   public final CreditCard card;

   public CreditCardResponseHandler(ApiClient service, int requestId, CreditCard card) {
      super();
      this.service = service;
      this.requestId = requestId;
      this.card = card;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      try {
         int cCode = response.getInt("code");
         String cMsg = response.getString("message");

         CreditCard payload = new CreditCard();
         // get throws when eStoneCard is absent, which ends in the catch as code 80. An explicit
         // JSON null leaves payload as an empty CreditCard that is still reported with OK.
         if (!response.get("eStoneCard").equals(JSONObject.NULL)) {
            JSONObject item = response.getJSONObject("eStoneCard");
            if (item != null) {
               // creditCardBrand is an index into CardBrand.values(). 0 picks the first constant,
               // and any value at or past the number of constants throws and is reported as code
               // 80.
               payload.brand = CardBrand.values()[item.getInt("creditCardBrand")];
               payload.name = item.getString("creditCardName");
               payload.number = item.getString("maskedCreditCardNumber");
               payload.token = item.getString("userCardIDentifier");
            }
         }

         ApiClient.notifyCardUpdated(service, requestId, card, ApiClient.createResponse(service, cCode, payload, ResponseCode.OK, ResponseStatus.SUCCESS, cMsg));
      } catch (Exception e) {
         // SUCCESS with ERROR marks a reply that arrived but could not be read. The two transport
         // failures below use the FALILURE status instead.
         ApiClient.notifyCardUpdated(service, requestId, card, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      super.onFailure(statusCode, headers, responseString, throwable);
      // Used when the error body is not JSON. Only the throwable's message is forwarded, and
      // responseString is dropped.
      ApiClient.notifyCardUpdated(service, requestId, card, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      ApiClient.notifyCardUpdated(service, requestId, card, ApiClient.createResponse(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }
}
