/*
 * Parses a JSON list of card options and reports it through ApiClient.notifyCoordinatesResult. The
 * request code, latitude and longitude captured at construction are passed back unchanged with
 * every outcome so the receiver can match the answer to its query. Success reads code, message and
 * the result array; a failure with a text body reports 97, a failure with a JSON body reports 99,
 * and any exception while parsing reports 80.
 */
package app.api;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import app.model.CardOption;
import app.model.ServiceResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsResponseHandler extends JsonHttpResponseHandler {
     public final ApiClient client;
     public final int requestCode;
     public final double latitude;
     public final double longitude;

    public ContactsResponseHandler(ApiClient apiCaller, int requestCode, double latitude, double longitude) {
        this.client= apiCaller;
        this.requestCode= requestCode;
        this.latitude= latitude;
        this.longitude= longitude;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        ApiClient.notifyCoordinatesResult(this.client, this.requestCode, this.latitude, this.longitude, ApiClient.createResponse(this.client, 97, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient.notifyCoordinatesResult(this.client, this.requestCode, this.latitude, this.longitude, ApiClient.createResponse(this.client, 99, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Raw list filled with CardOption objects and sent as the result's data.
            ArrayList arrayList= new ArrayList();
            int num= response.getInt("code");
            String msg= response.getString("message");

            // getJSONArray throws when result is missing or is not an array, so that case ends in
            // the catch with code 80 rather than producing an empty list.
            JSONArray options= response.getJSONArray("result");
            if (options != null) {
                for (int i= 0; i < options.length(); i++) {
                    JSONObject option= options.getJSONObject(i);
                    // Every element must carry an integer Id plus Nome and Numero; a single
                    // malformed element discards the whole list through the catch.
                    arrayList.add(new CardOption(option.getInt("Id"), option.getString("Nome"), option.getString("Numero")));
                }
            }
            // The server's own code and message pass through with ResponseCode.OK, whatever value
            // code holds.
            ApiClient.notifyCoordinatesResult(this.client, this.requestCode, this.latitude, this.longitude, ApiClient.createResponse(this.client, num, arrayList, ServiceResponse.ResponseCode.OK, ServiceResponse.ResponseStatus.SUCCESS, msg));
        } catch (Exception e) {
            ApiClient.notifyCoordinatesResult(this.client, this.requestCode, this.latitude, this.longitude, ApiClient.createResponse(this.client, 80, null, ServiceResponse.ResponseCode.ERROR, ServiceResponse.ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
