/*
 * Handles the reply to an account request and picks what to broadcast from the code in C. Code 1
 * builds a new UserProfile and a TripDetails filled from the CP object and the optional CL card
 * list. Codes 7 and 10, and every other code, broadcast the profile the request was made with.
 * Each path ends in broadcastComplete with mode and listener passed back. A missing or ill-typed
 * key at any step reports code 80 with the original profile.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import app.address.controller.LoginController.LoginType;
import app.model.AccountCallback.AccountRequest;
import app.model.CreditCard;
import app.model.CreditCard.CardBrand;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;
import app.model.TripDetails;
import app.model.UserProfile;

public class UserResponseHandler extends JsonHttpResponseHandler {
   public final ApiClient2 service;
   /**
    * This is the profile the request was made with. On code 1, its avatarUrl, facebook and guid
    * are copied into the new profile rather than read from the reply.
    */
   public final UserProfile user;
   public final int requestId;
   public final AccountRequest mode;
   /**
    * Only passed through to broadcastComplete.
    */
   public final LoginType listener;

   public UserResponseHandler(ApiClient2 service, UserProfile user,
                              int requestId, AccountRequest mode, LoginType listener) {
      super();
      this.service = service;
      this.user = user;
      this.requestId = requestId;
      this.mode = mode;
      this.listener = listener;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);
      try {
         int cCode = response.getInt("C");
         String cMsg = response.getString(ApiClient2.resolveApiPrefix(service));
         Integer facebookFlag = null;

         switch (cCode) {
            case 1:
               UserProfile profile = new UserProfile();

               profile.name = response.getString("Name");
               profile.email = response.getString("Email");
               profile.avatarUrl = user.avatarUrl;
               profile.cellphone = response.getString("Cellphone");
               profile.facebook = user.facebook;
               profile.guid = user.guid;

               TripDetails trip = new TripDetails();

               // Every CP key below is required. A missing one throws, and the reply is reported
               // as code 80 instead of code 1.
               JSONObject cp = response.getJSONObject("CP");
               // Each CP value goes into the TripDetails field on its line. For example, valorKm
               // goes into startLat and valorHora into fare.
               trip.name = cp.getString("apiKey");
               trip.kind = cp.getInt("obrigaAtualizacao");
               trip.description = cp.getString("parametros");
               trip.serviceId = cp.getInt("tempoViatura");
               trip.startLat = cp.getDouble("valorKm");
               trip.startLng = cp.getDouble("valorKm2");
               trip.endLat = cp.getDouble("formulaKM");
               trip.endLng = cp.getDouble("bandeirada");
               trip.currentLat = cp.getDouble("bandeirada2");
               trip.currentLng = cp.getDouble("valorMin");
               // Read but not stored
               cp.getString("versaoAndroid");
               trip.fare = cp.getDouble("valorHora");
               // P is read as a string and then parsed, so "3" and 3 both give 3. A value such as
               // 3.5 or text throws NumberFormatException and becomes code 80.
               trip.passengers = Integer.parseInt(response.getString("P"));
               // PP and B, like P, come from the top level of the reply, not from CP.
               trip.luggage = response.getInt("PP");
               trip.code = response.getString("B");
               trip.distance = cp.getDouble("bandeiradaExecutivo");
               trip.duration = cp.getDouble("valorKmExecutivo");
               trip.price = cp.getDouble("offType");
               trip.tax = cp.getDouble("discountFixedPrice");
               trip.status = cp.getInt("tempoPushAppInativo");
               trip.note = cp.getString("msgPushAppInativo");
               // CL is optional, and without it waypoints is left as TripDetails created it. When
               // CL is present, every entry must be a complete card.
               if (response.has("CL")) {
                  JSONArray pass = response.getJSONArray("CL");
                  if (pass != null) {
                     JSONObject item;
                     for (int i = 0; i < pass.length(); i++) {
                        item = pass.getJSONObject(i);

                        CreditCard card = new CreditCard();
                        // The brand is an index into CardBrand.values(). An index out of range
                        // throws, and the reply is reported as code 80.
                        card.brand = CardBrand.values()[item.getInt("creditCardBrand")];
                        card.name = item.getString("creditCardName");
                        card.number = item.getString("maskedCreditCardNumber");
                        card.token = item.getString("userCardIDentifier");

                        trip.waypoints.add(card);
                     }
                  }
               }

               // The new profile and trip are sent with the literal message OK rather than cMsg.
               ApiClient2.broadcastComplete(service, requestId, mode, listener, profile, ApiClient2.buildResult(service, cCode, trip, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
               return;
            case 7:
               // Code 7 sends the original profile with ERROR, and P, read as an int, becomes the
               // payload.
               ApiClient2.broadcastComplete(service, requestId, mode, listener, user, ApiClient2.buildResult(service, cCode, response.getInt("P"), ResponseCode.ERROR, ResponseStatus.SUCCESS, cMsg));
               break;
            case 10:
               // For code 10, the text under E replaces cMsg and becomes the payload, while the
               // broadcast message is the literal OK.
               cMsg = response.getString("E");

               ApiClient2.broadcastComplete(service, requestId, mode, listener, user, ApiClient2.buildResult(service, cCode, cMsg, ResponseCode.OK, ResponseStatus.SUCCESS, "OK"));
               break;
            default:
               // Only code 0 for a profile with a non-null facebook sets the payload to 1. For
               // example, code 0 with facebook set gives 1, while code 0 without it, or code 3,
               // gives null.
               if (cCode == 0 && user.facebook != null) {
                  facebookFlag = Integer.valueOf(1);
               }

               ApiClient2.broadcastComplete(service, requestId, mode, listener, user, ApiClient2.buildResult(service, cCode, facebookFlag, ResponseCode.ERROR, ResponseStatus.SUCCESS, cMsg));
         }
      } catch (Exception e) {
         // Reports the request's own profile, not the partly built one, with the exception's text
         // as the message.
         ApiClient2.broadcastComplete(service, requestId, mode, listener, user, ApiClient2.buildResult(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      super.onFailure(statusCode, headers, responseString, throwable);
      // The error body was not JSON, so this sends code 97 with FALILURE status and the
      // throwable's message.
      ApiClient2.broadcastComplete(service, requestId, mode, listener, user, ApiClient2.buildResult(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      ApiClient2.broadcastComplete(service, requestId, mode, listener, user, ApiClient2.buildResult(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }
}
