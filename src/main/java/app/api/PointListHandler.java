/*
 * Turns a JSON array of map points into Place3 objects and reports the list, or an error response,
 * through ApiClient.notifyTextResult, together with the request code, key and name given at
 * construction. Success reports result code 1 with the list as payload. Each failure path reports
 * its own code with a null payload.
 */
package app.api;

import app.model.Place3;
import app.model.ServiceResponse.ResponseCode;
import app.model.ServiceResponse.ResponseStatus;

import br.com.telletec.taxion.nm.R;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointListHandler extends JsonHttpResponseHandler {

    public final ApiClient owner;
    public final int requestCode;
    public final String key;
    public final String name;

    public PointListHandler(ApiClient owner, int requestCode, String key, String name
    ) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.key = key;
        this.name = name;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        // A plain-text failure reports 97, and a failure with a JSON array body reports 98.
        ApiClient.notifyTextResult(owner, requestCode, key, name, ApiClient.createResponse(
                owner, 97, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        ApiClient.notifyTextResult(owner, requestCode, key, name, ApiClient.createResponse(
                owner, 98, null, ResponseCode.ERROR, ResponseStatus.FALILURE, throwable.getMessage()));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        super.onSuccess(statusCode, headers, response);

        try {
            ArrayList<Place3> points = new ArrayList<Place3>();
            // Any bad entry, or a null reply, throws and ends in the code 80 report, so the list
            // is delivered whole or not at all. An empty array gives an empty list.
            for (int i = 0; i < response.length(); i++) {
                JSONObject json_data = response.getJSONObject(i);
                Place3 point = new Place3();
                // The name comes from CodTit. In the coordinates below each comma is replaced by a
                // dot, so "-23,55" parses as -23.55.
                point.name = json_data.getString("CodTit");
                // Coordinates may use a decimal comma
                point.location = new LatLng(
                        Double.parseDouble(json_data.getString("Lat").replaceAll(",", ".")),
                        Double.parseDouble(json_data.getString("Lng").replaceAll(",", ".")));
                // Status fills address and also picks the marker icon on the next line: exactly
                // "S" gives map_cls, and any other value gives map_fav.
                point.address = json_data.getString("Status");
                point.type = point.address.equals("S") ? R.drawable.map_cls : R.drawable.map_fav;
                points.add(point);
            }
            // Success carries a null message.
            ApiClient.notifyTextResult(owner, requestCode, key, name, ApiClient.createResponse(
                    owner, 1, points, ResponseCode.OK, ResponseStatus.SUCCESS, null));
        } catch (Exception e) {
            ApiClient.notifyTextResult(owner, requestCode, key, name, ApiClient.createResponse(
                    owner, 80, null, ResponseCode.ERROR, ResponseStatus.SUCCESS, e.getMessage()));
        }
    }
}
