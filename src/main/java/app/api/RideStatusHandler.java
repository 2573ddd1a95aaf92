/*
 * Parses the ride tracking reply into three objects and hands them to
 * ApiClient.notifyTripInfoLoaded, together with the key, request code and timestamp given at
 * construction. The three objects are a Payment with the ride, passenger, driver and vehicle data,
 * a LocationRecord with the vehicle position, and a TimeSlotGroup with the ride messages. Only an
 * "errorNumber" of "1" counts as a loaded ride; any other value is forwarded as the result code,
 * with the "erro" text and null objects. Every field is read with a throwing getter, so one
 * missing key discards the whole reply with code 80. Failures give 97 for a text body and 99 for a
 * JSON body.
 */
package app.api;

import app.model.Destination;
import app.model.LocationRecord;
import app.model.Payment;
import app.model.ServiceResponse;
import app.model.TimeSlot;
import app.model.TimeSlotGroup;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rotina de manipulacao de retorno do servico de acompanhamento da corrida,
 * onde sao extraidos os dados da corrida, a posicao do veiculo e o historico
 * de mensagens
 */
public class RideStatusHandler extends JsonHttpResponseHandler {
    public final ApiClient owner;
    /**
     * Ride key copied into payment.key, location.address and the result payload, and passed to
     * every notification.
     */
    public final String key;
    public final int requestCode;
    /**
     * Not used by the parsing; it is only echoed back in each notification.
     */
    public final long timestamp;

    public RideStatusHandler(ApiClient o, String k, int c, long b) {
        owner = o; key = k; requestCode = c; timestamp = b;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject jsonObject) {
        super.onSuccess(statusCode, headers, jsonObject);
        try {
            // A null reply fails this test and goes to the else branch, where getInt on null
            // throws, so it ends up reported with code 80 through the catch.
            if ((jsonObject != null) && jsonObject.getString("errorNumber").equals("1")) {
                Payment payment = new Payment();
                /**
                 * Este objeto guarda a posicao do veiculo, extraida dos dados
                 * "dataGPS", "latVtr" e "lngVtr"
                 */
                LocationRecord location = new LocationRecord();
                /**
                 * Este objeto mantem o historico com as mensagens da corrida
                 */
                TimeSlotGroup timeSlotGroup = new TimeSlotGroup();
                // The fields are read one by one with throwing getters, so every key listed here
                // must be present in the reply, even when its value is empty.
                payment.key = key;
                payment.callNumber = jsonObject.getString("numCham");
                payment.businessName = jsonObject.getString("businessName");
                payment.coopName = jsonObject.getString("coopName");
                payment.passenger = jsonObject.getString("passenger");
                payment.address = jsonObject.getString("address");
                payment.addressNumber = jsonObject.getString("addressNumber");
                payment.addressComplement = jsonObject.getString("addressComplement");
                payment.neighborhood = jsonObject.getString("neighborhood");
                payment.city = jsonObject.getString("city");
                payment.state = jsonObject.getString("state");
                payment.reference = jsonObject.getString("reference");
                payment.setMobile(jsonObject.getString("phone_1"));
                payment.setEmail(jsonObject.getString("phone_2"));
                payment.setPhone(jsonObject.getString("cellphone"));
                payment.userName = jsonObject.getString("userName");
                payment.voucher = jsonObject.getString("voucher");
                payment.payment = jsonObject.getString("payment");
                payment.cc = jsonObject.getString("cc");
                payment.registration = jsonObject.getString("registration");
                payment.flgStatus = jsonObject.getString("flgStatus");
                payment.previsionDate = jsonObject.getString("previsionDate");
                payment.solicityDate = jsonObject.getString("solicityDate");
                payment.pa = jsonObject.getString("pA");
                payment.time = jsonObject.getString("time");
                payment.error = jsonObject.getString("erro");
                payment.errorNumber = jsonObject.getString("errorNumber");
                payment.vtr = jsonObject.getString("titulo");
                payment.lat = jsonObject.getString("lat");
                payment.lng = jsonObject.getString("lng");
                payment.driversName = jsonObject.getString("driversName");
                payment.setFax(jsonObject.getString("coopPhone"));
                payment.mPhone1 = jsonObject.getString("m_phone_1");
                payment.prog = jsonObject.getString("prog");
                payment.driverProfile = jsonObject.getString("driverProfile");
                payment.price = jsonObject.getString("price");
                // destination is created here so that the later latDestiny and lngDestiny
                // assignments have an object to write to.
                payment.destination = new Destination(jsonObject.getString("destiny"));
                payment.paymentMethod = jsonObject.getString("formapgto");
                // mantem o medio valor de avaliacao do motorista
                payment.ratingMotorista = jsonObject.getString("avaliacaoMedia");
                // mantem a localizacao do motorista
                location.address = key;
                // dataGPS is parsed with the day/month/year and 24-hour time pattern; _dh in the
                // messages uses the same pattern.
                location.date = AppUtils.parseDate(jsonObject.getString("dataGPS"), "dd/MM/yyyy HH:mm:ss");
                String text = jsonObject.getString("latVtr");
                // Coordinates may arrive with a decimal comma, so "-12,5" becomes "-12.5" and then
                // -12.5; empty or unparseable text leaves the coordinate at 0.
                double value = 0;
                try {
                    value  = Double.parseDouble(text.replaceAll(",", "."));
                }
                catch (Exception e) {
                    // coordenada invalida: mantem zero
                }
                location.latitude = value;
                text = jsonObject.getString("lngVtr");
                // value is reset before the longitude parse; otherwise a failed parse would keep
                // the latitude just read as the longitude.
                value  = 0;
                try {
                    value  = Double.parseDouble(text.replaceAll(",", "."));
                }
                catch (Exception e) {
                    // coordenada invalida: mantem zero
                }
                location.longitude = value;
                // estado atual da corrida
                location.label = jsonObject.getString("flgStatus");
                // mensagens da corrida
                JSONArray array = jsonObject.getJSONArray("corridaMensagemList");
                // Messages are appended in reply order, and updatedAt is overwritten on each pass,
                // so it ends with the "_mi" of the last element; an empty list leaves it as
                // TimeSlotGroup starts.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Each message needs all five keys; one bad message discards the whole
                        // ride, not just that entry.
                        timeSlotGroup.slots.add(new TimeSlot(object.getLong("_mi"),
                                object.getLong("_ci"), object.getString("_m"), AppUtils.parseDate(
                                object.getString("_dh"), "dd/MM/yyyy HH:mm:ss"), object.getInt("_mo")));
                        timeSlotGroup.updatedAt = object.getLong("_mi");
                    }
                }
                // dados do veiculo usado na corrida
                JSONObject object = jsonObject.getJSONObject("carInfo");
                // carInfo must be a JSON object; a null or missing value throws and loses the
                // whole ride.
                payment.mark = object.getString("marca");
                payment.model = object.getString("modelo");
                payment.placa = object.getString("placa");
                // identificador do cartao do usuario
                payment.cardUserID = jsonObject.getString("userCardIDentifier");
                // coordenadas do destino
                payment.destination.latitude = jsonObject.getString("latDestiny");
                // Destination coordinates stay as text, unlike the vehicle position, which is
                // parsed to doubles.
                payment.destination.longitude = jsonObject.getString("lngDestiny");
                // passar o objeto como parametro de retorno
                ApiClient.notifyTripInfoLoaded(owner, requestCode, key, timestamp, payment,
                        location, timeSlotGroup, ApiClient.createResponse(
                        owner, 1, key, ServiceResponse.ResponseCode.OK,
                        ServiceResponse.ResponseStatus.SUCCESS, "OK"
                ));
            }
            else
                ApiClient.notifyTripInfoLoaded(owner, requestCode, key, timestamp, null, null, null, ApiClient.createResponse(
                        owner, jsonObject.getInt("errorNumber"), null,
                        ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, jsonObject.getString("erro")
                ));
        }
        catch (Exception e) {
            // Catches any missing key, type mismatch or null reply; the three objects are sent as
            // null and the message is the exception's text.
            ApiClient.notifyTripInfoLoaded(owner, requestCode, key, timestamp, null, null, null, ApiClient.createResponse(
                    owner, 80, null,
                    ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()
            ));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // falha no carregamento da string de resposta do servidor
        ApiClient.notifyTripInfoLoaded(owner, requestCode, key, timestamp, null, null, null, ApiClient.createResponse(
                owner, 97, null,
                ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
        super.onFailure(statusCode, headers, throwable, jsonObject);
        // falha no carregamento da estrutura JSON devolvida pela chamada
        ApiClient.notifyTripInfoLoaded(owner, requestCode, key, timestamp, null, null, null, ApiClient.createResponse(
                owner, 99, null,
                ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()
        ));
    }
}
