/*
 * Parses a settings reply into a Settings2 and reports it through notifyBookingResult. The
 * Settings2 holds fare values, restrictions, required fields, payment methods with their saved
 * cards, and cancel reasons. The seven constructor values are only carried through and passed back
 * with the result. Parsing is all-or-nothing: any missing key or wrong type throws, the partly
 * filled Settings2 is dropped, and null is reported instead. A code of -1 skips parsing and
 * reports an empty Settings2 with OK.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.CreditCard;
import app.model.CreditCard.CardBrand;
import app.model.Itinerary;
import app.model.Notice;
import app.model.Notice.NoticeKind;
import app.model.Option;
import app.model.Option2;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;
import app.model.Settings2;

/**
 * Turns the settings response into a Settings2 and reports it through notifyBookingResult. Parse
 * errors report code 80, failures with a text body report 97, and failures with a JSON body report
 * 99.
 */
public class PriceResponseHandler extends JsonHttpResponseHandler {
   public final ApiClient service;
   public final int requestId;
   public final int requestType;
   public final String requestTag;
   public final String requestName;
   public final boolean notifyUser;
   /**
    * Passed back as received, and this handler does not retry on its own.
    */
   public final int retryCount;

   public PriceResponseHandler(ApiClient service, int requestId, int requestType,
                               String requestTag, String requestName, boolean notifyUser, int retryCount) {
      super();
      this.service = service;
      this.requestId = requestId;
      this.requestType = requestType;
      this.requestTag = requestTag;
      this.requestName = requestName;
      this.notifyUser = notifyUser;
      this.retryCount = retryCount;
   }

   @Override
   public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
      super.onSuccess(statusCode, headers, response);

      try {
         // Created before the code check so that a -1 reply still reports a non-null, empty
         // Settings2.
         Settings2 settings = new Settings2();

         int cCode = response.getInt("code");
         // The message is read before the -1 check, so even a reply with no settings must carry
         // the message key.
         String cMsg = response.getString(ApiClient.resolveKey(service).toLowerCase());

         if (cCode != -1) {
            String jResult = "result";
            // Every section below is read from result, except Config, which sits one level down
            // inside AreaInfo.
            JSONObject rootResult = response.getJSONObject(jResult);

            String arrayName = "AreaInfo";
            JSONObject arrayResult = rootResult.getJSONObject(arrayName);
            JSONArray arrayItems;

            /**
             * Parameters
             */
            jResult = "Parametros";
            settings.parameters = rootResult.getString(jResult);

            /**
             * Taxas
             */
            arrayName = "Config";
            // arrayResult moves from AreaInfo to its Config child, so the fare fields come from
            // result.AreaInfo.Config.
            arrayResult = arrayResult.getJSONObject(arrayName);
            if (arrayResult != null) {
               settings.flag1 = arrayResult.getDouble("Bandeira1");
               settings.flag2 = arrayResult.getDouble("Bandeira2");
               settings.baseFare = arrayResult.getDouble("Bandeirada");
               settings.kmFormula = arrayResult.getDouble("FormulaKM");
               // startFare begins equal to baseFare. For example, Bandeirada 4.5 sets both fields
               // to 4.5.
               settings.startFare = settings.baseFare;
               settings.minimumValue = arrayResult.getDouble("ValorMin");
               settings.rangeThreshold = arrayResult.getDouble("ValorMinOffType");
               settings.hourRate = arrayResult.getDouble("ValorHora");
               settings.minimumDiscountValue = arrayResult.getDouble("ValorMinDiscount");
            }
            /**
             * Restrictions
             */
            jResult = "Restricoes";
            arrayItems = rootResult.getJSONArray(jResult);
            if (arrayItems != null) {
               JSONObject item;
               for (int i = 0; i < arrayItems.length(); i++) {
                  item = arrayItems.getJSONObject(i);

                  int id = item.getInt("Id");
                  String name = item.getString("Nome");
                  String msg = item.getString("Restricao");

                  // Each restriction becomes an Option with the server's id and the flag false,
                  // with the Restricao text as its message.
                  settings.restrictions.add(new Option(id, name, false, msg));
               }
            }

            /**
             * Min. Car Year
             */
            jResult = "MinCarYear";
            // Read between the arrays, so a missing MinCarYear also discards the restrictions
            // already read.
            settings.minCarYear = rootResult.getInt(jResult);

            /**
             * Required fields
             */
            jResult = "CamposObrigatorios";
            arrayItems = rootResult.getJSONArray(jResult);
            if (arrayItems != null) {
               JSONObject item;
               for (int i = 0; i < arrayItems.length(); i++) {
                  item = arrayItems.getJSONObject(i);

                  int id = item.getInt("Id");
                  String name = item.getString("Nome");
                  String msg = item.getString("Valor");

                  // Every required field is stored as a TEXT notice, whatever its Valor holds.
                  settings.requiredFields.add(new Notice(id, name, NoticeKind.TEXT, msg));
               }
            }

            /**
             * Payment methods
             */
            jResult = "FormaPgtoList";
            arrayItems = rootResult.getJSONArray(jResult);
            if (arrayItems != null) {
               JSONObject item;
               JSONArray pass;
               for (int i = 0; i < arrayItems.length(); i++) {
                  item = arrayItems.getJSONObject(i);
                  // New lists for each payment method keep one method's modes and details out of
                  // the next.
                  ArrayList<String> tipos = new ArrayList<String>();
                  ArrayList<String> conteudos = new ArrayList<String>();

                  pass = item.getJSONArray("offTypeModes");
                  for (int j = 0; j < pass.length(); j++) {
                     String tipo = pass.getString(j);
                     tipos.add(tipo);
                  }

                  pass = item.getJSONArray("offTypeNodesDetails");
                  for (int j = 0; j < pass.length(); j++) {
                     // Replaces the literal marker " /n " with a line break, so "Pay on arrival /n
                     // Cash only" becomes two lines. The spaces are part of the match, so "/n"
                     // without them stays as it is.
                     String tipo = pass.getString(j).replaceAll(" /n ", "\n");
                     conteudos.add(tipo);
                  }

                  /**
                   * Credit cards
                   */
                  ArrayList<CreditCard> cards = new ArrayList<CreditCard>();
                  // A JSON null paymentList leaves this method with no cards. A missing
                  // paymentList key, or a missing CL inside it, throws and fails the whole parse.
                  if (!item.get("paymentList").equals(JSONObject.NULL)) {
                     JSONObject cpayment = item.getJSONObject("paymentList");
                     pass = cpayment.getJSONArray("CL");
                     JSONObject card;
                     for (int j = 0; j < pass.length(); j++) {
                        card = pass.getJSONObject(j);

                        String name = card.getString("creditCardName");
                        CardBrand brand = CardBrand.values()[card.getInt("creditCardBrand")];
                        boolean isExpired = card.getBoolean("isExpiredCreditCard");
                        String masked = card.getString("maskedCreditCardNumber");
                        String userIdentifier = card.getString("userCardIDentifier");

                        // Each card is built with this method's list of modes.
                        cards.add(new CreditCard(name, brand, isExpired, masked, userIdentifier, tipos));
                     }
                  }

                  String sigla = item.getString("sigla");
                  String descricao = item.getString("descricao");
                  // The loop index becomes the itinerary id, so ids follow the order of
                  // FormaPgtoList: the first method gets 0 and the second gets 1.
                  settings.itineraries.add(new Itinerary(i, sigla, descricao, 1, tipos, conteudos, cards));
               }
            }

            /**
             * Cancel reasons
             */
            jResult = "MotivoCancelamentoList";
            arrayItems = rootResult.getJSONArray(jResult);
            if (arrayItems != null) {
               JSONObject item;
               for (int i = 0; i < arrayItems.length(); i++) {
                  item = arrayItems.getJSONObject(i);

                  // Cancel reasons are read with lower-case id and descricao keys, unlike the
                  // capitalised Id and Nome used above.
                  int id = item.getInt("id");
                  String name = item.getString("descricao");

                  settings.cancelReasons.add(new Option2(id, name));
               }
            }
         }

         // Reached both after a full parse and for code -1. In both cases cMsg carries the
         // server's message.
         ApiClient.notifyBookingResult(service, requestId, requestType, requestTag, requestName, notifyUser, retryCount, ApiClient.createResponse(service, cCode, settings, ResponseCode.OK, ResponseStatus.SUCCESS, cMsg));
      } catch (Exception e) {
         // Any exception during parsing ends here, dropping every section read so far. The status
         // stays SUCCESS because the reply did arrive.
         ApiClient.notifyBookingResult(service, requestId, requestType, requestTag, requestName, notifyUser, retryCount, ApiClient.createResponse(service, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
      }
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
      super.onFailure(statusCode, headers, responseString, throwable);
      // The error body was not JSON, so responseString is not forwarded and only the throwable's
      // message is.
      ApiClient.notifyBookingResult(service, requestId, requestType, requestTag, requestName, notifyUser, retryCount, ApiClient.createResponse(service, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }

   @Override
   public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
      super.onFailure(statusCode, headers, throwable, errorResponse);
      ApiClient.notifyBookingResult(service, requestId, requestType, requestTag, requestName, notifyUser, retryCount, ApiClient.createResponse(service, 99, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
   }
}
