/*
 * Builds the list of travel offers from a service reply and delivers it to a Viewport through
 * ApiClient.notifyEventResult. Each element of "result" becomes an Itinerary carrying its service
 * modes, its detail lines and, when present, the user's saved cards. The whole list is sent with
 * the reply's "code" and "message". Parsing is all or nothing: any missing key or bad element
 * throws, the partial list is dropped and code 80 is sent with a null list. Transport failures
 * send 97 for both the text and the JSON variants.
 */
package app.api;

import app.model.Itinerary;
import app.model.CreditCard;
import app.model.Viewport;
import app.model.ServiceResponse;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manipulacao do retorno de chamada de servico para construir a lista de
 * ofertas de viagem do app
 */
public class OffersListHandler extends JsonHttpResponseHandler {
    public final ApiClient owner;
    public final int requestCode;
    public final Viewport target;

    public OffersListHandler(ApiClient o, int c, Viewport v) {
        owner = o; requestCode = c; target = v;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            // The list is filled in place and only published after the loop finishes, so a
            // receiver never gets a partly built list.
            ArrayList<Itinerary> list = new ArrayList<>();
            int status = jsonObject.getInt("code");
            String message = jsonObject.getString("message");
            JSONArray array = jsonObject.getJSONArray("result");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // dados da oferta
                    JSONObject node = array.getJSONObject(i);
                    // rotina para listar todas as opcoes de servicos
                    ArrayList<String> option = new ArrayList<>();
                    // source is reused for all three arrays of an offer; each loop reads it right
                    // after it is reassigned.
                    JSONArray source = node.getJSONArray("offTypeModes");
                    for (int j = 0; j < source.length(); j++)
                        option.add(source.getString(j));
                    // rotina para listar detalhes dos servicos oferecidos
                    ArrayList<String> detail = new ArrayList<>();
                    source = node.getJSONArray("offTypeNodesDetails");
                    // Each literal " /n " sequence, spaces included, becomes a real line break,
                    // e.g. "Bag /n Meal" becomes "Bag\nMeal"; a bare "/n" without the spaces is
                    // left as is.
                    for (int j = 0; j < source.length(); j++)
                        detail.add(source.getString(j).replaceAll(" /n ", "\n"));
                    // rotina para carregar os cartoes informados
                    ArrayList<CreditCard> cards = new ArrayList<>();
                    JSONObject input = null;
                    // A JSON null paymentList leaves the card list empty, while an absent key
                    // makes get throw and aborts the whole reply.
                    if (!node.get("paymentList").equals(JSONObject.NULL)) {
                        input = node.getJSONObject("paymentList");
                        source = input.getJSONArray("CL");
                        for (int j = 0; j < source.length(); j++) {
                            JSONObject item = source.getJSONObject(j);
                            // The brand integer indexes CardBrand.values(), so it must fall within
                            // the enum's range; an out-of-range value throws and the whole list is
                            // lost. Every card is built with the offer's option list.
                            CreditCard card = new CreditCard(item.getString("creditCardName"),
                                    CreditCard.CardBrand.values()[item.getInt("creditCardBrand")],
                                    item.getBoolean("isExpiredCreditCard"), item.getString("maskedCreditCardNumber"),
                                    item.getString("userCardIDentifier"), option);
                            cards.add(card);
                        }
                    }
                    // The position i in "result" becomes the itinerary's id, so ids run 0, 1, 2 in
                    // reply order.
                    list.add(new Itinerary(i, node.getString("sigla"), node.getString("descricao"), 1, option, detail, cards));
                }
            }
            ApiClient.notifyEventResult(owner, requestCode, target, ApiClient.createResponse(
                    owner, status, list, ServiceResponse.ResponseCode.OK,
                    ServiceResponse.ResponseStatus.SUCCESS, message
            ));
        }
        catch (Exception e) {
            ApiClient.notifyEventResult(owner, requestCode, target, ApiClient.createResponse(
                    owner, 80, null,
                    ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()
            ));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // falha no carregamento da string de resposta do servidor
        ApiClient.notifyEventResult(owner, requestCode, target, ApiClient.createResponse(
                owner, 97, null,
                ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(statusCode, headers, throwable, jsonObject);
        // erro no carregamento da estrutura JSON de resposta
        ApiClient.notifyEventResult(owner, requestCode, target, ApiClient.createResponse(
                owner, 97, null,
                ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }
}
