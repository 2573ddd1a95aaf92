/*
 * Turns a directions JSON reply into total duration, distance and traffic time, plus point lists
 * for each route, and passes them to MapsClient's static notify methods. The three totals come
 * only from the first route's legs, while the point lists cover every route. Each total and the
 * route list are parsed in separate try blocks, so a missing field blanks only its own result. For
 * request id -2 it first sends the raw distance and traffic values through notifyPlace and then
 * reports the routes as for any other request.
 */
package app.api;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.RouteCallback;
import app.util.AppUtils;

public class DirectionsCallback extends JsonHttpResponseHandler {

    public final MapsClient controller;
    public final int requestId;

    /**
     * The request id is echoed back unchanged to MapsClient, and -2 triggers the extra notifyPlace
     * call.
     */
    public DirectionsCallback(MapsClient controller, int requestId)
    {
        this.controller = controller;
        this.requestId = requestId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        // SUCCESS is always reported here, even if every parse below fails and leaves empty
        // strings and an empty route list.
        RouteCallback.RouteResult2 status = RouteCallback.RouteResult2.SUCCESS;
        super.onSuccess(statusCode, headers, response);

        ArrayList routes = new ArrayList<>();
        String duration = "";
        long duration1 = 0;
        try {
            // Adds up the "duration" values of all legs of the first route only; if any leg lacks
            // the field, duration stays "".
            for (int i = 0; i < response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").length(); i++) {
                duration1 += response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(i).getJSONObject("duration").getLong("value");
            }
            duration = AppUtils.formatDuration(duration1);
        } catch (Exception e) {
        }

        String distance = "";
        long distance1 = -1;
        try {
            for (int i = 0; i < response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").length(); i++) {
                distance1 += response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(i).getJSONObject("distance").getLong("value");
            }
            distance = AppUtils.formatDistance(distance1);
        } catch (Exception e) {
        }

        String ds2 = "";
        long duration12 = -1;
        try {
            for (int i = 0; i < response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").length(); i++) {
                // Each leg's traffic seconds are turned into whole minutes with (s + 60) / 60, so
                // 125 s gives 185 / 60 = 3 and 59 s gives 1.
                duration12 += (response.getJSONArray("routes").getJSONObject(0).getJSONArray("legs").getJSONObject(i).getJSONObject("duration_in_traffic").getLong("value") + 60) / 60;
            }
            ds2 = AppUtils.formatDuration(duration12);
        } catch (Exception e) {
        }


        // Builds one list per route, holding a map with "lat" and "lng" strings for every decoded
        // point across all of that route's legs and steps. An exception stops the loop, and routes
        // finished before it are kept.
        try {
            JSONArray array = response.getJSONArray("routes");
            for (int i = 0; i < array.length(); i++) {
                JSONArray legs = ((JSONObject) array.get(i)).getJSONArray("legs");
                ArrayList<Object> rl = new ArrayList<>();
                for (int j = 0; j < legs.length(); j++) {
                    JSONArray steps = ((JSONObject) legs.get(j)).getJSONArray("steps");
                    for (int k = 0; k < steps.length(); k++) {
                        // Points use the standard encoded polyline format. Each character minus 63
                        // is a 6-bit chunk, where bit 0x20 means another chunk follows and the low
                        // 5 bits carry the value, least significant first.
                        String polyline = (String) ((JSONObject) ((JSONObject) steps.get(k)).get("polyline")).get("points");
                        // decode the encoded polyline of this step into points
                        List<LatLng> list = new ArrayList<>();
                        int index = 0;
                        int len = polyline.length();
                        int lat = 0;
                        int lng = 0;
                        while (index < len) {
                            int chunk;
                            int shift = 0;
                            int result = 0;
                            do {
                                chunk = polyline.charAt(index++) - 63;
                                result |= (chunk & 0x1f) << shift;
                                shift += 5;
                            } while (chunk >= 32);
                            // The lowest bit of the value holds the sign, and each value is a
                            // change from the previous point's latitude or longitude, so the
                            // totals are accumulated in lat and lng.
                            lat += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                            shift = 0;
                            result = 0;
                            do {
                                chunk = polyline.charAt(index++) - 63;
                                result |= (chunk & 0x1f) << shift;
                                shift += 5;
                            } while (chunk >= 32);
                            lng += (result & 1) != 0 ? ~(result >> 1) : result >> 1;
                            // The coordinates are stored as integers scaled by 100000, so 3712345
                            // decodes to 37.12345 degrees.
                            list.add(new LatLng(lat / 100000.0, lng / 100000.0));
                        }
                        for (int l = 0; l < list.size(); l++) {
                            Map<String, Object> tt = new HashMap<String, Object>();
                            tt.put("lat", Double.toString(((LatLng) list.get(l)).latitude));
                            tt.put("lng", Double.toString(((LatLng) list.get(l)).longitude));
                            rl.add(tt);
                        }
                    }
                }
                routes.add(rl);
            }
        } catch (Exception e)
        {
        }

        // distance1 and duration12 are sent as plain number strings, not the formatted text passed
        // to notifyRoutes.
        if (this.requestId == -2) MapsClient.notifyPlace(controller, status, this.requestId, -2, String.valueOf(distance1), String.valueOf(duration12), null);
        MapsClient.notifyRoutes(controller, status, this.requestId, distance, duration, ds2, duration12, routes);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseString, throwable);
        // Both failure overloads report FAILURE with null texts, a traffic total of 0 and a null
        // route list, so listeners must check the status before using those values.
        MapsClient.notifyRoutes(controller, RouteCallback.RouteResult2.FAILURE, this.requestId, null, null, null, 0L, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        MapsClient.notifyRoutes(controller, RouteCallback.RouteResult2.FAILURE, this.requestId, null, null, null, 0L, null);
    }

}
