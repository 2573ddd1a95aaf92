/*
 * Reads a Google Directions JSON reply for one destination and passes the total distance, the
 * total duration in traffic and the end point to MapsClient.notifyPlace, tagged with the request
 * code and index given at construction. Every failure callback sends FAILURE with null distance,
 * duration and destination. On success each of the three values is extracted in its own try block,
 * so one missing field leaves that value at its default without stopping the others. SUCCESS is
 * sent whatever was found.
 */
package app.api;

import app.model.Destination;
import app.model.RouteCallback.RouteResult2;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class DirectionsHandler extends JsonHttpResponseHandler {

    public final MapsClient client;
    public final int requestCode;
    /**
     * Passed to listeners as the id argument of onPlace, so they can tell which of several
     * requests answered.
     */
    public final int index;

    public DirectionsHandler(MapsClient client, int requestCode, int index) {

        this.client = client;
        this.requestCode = requestCode;
        this.index = index;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        MapsClient.notifyPlace(client, RouteResult2.FAILURE, requestCode, index, null, null, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        MapsClient.notifyPlace(client, RouteResult2.FAILURE, requestCode, index, null, null, null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        MapsClient.notifyPlace(client, RouteResult2.FAILURE, requestCode, index, null, null, null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);

        // These defaults reach listeners unchanged when the status is not OK or parsing fails:
        // empty strings for distance and duration and a null destination, still reported as
        // SUCCESS.
        String distance = "", duration = "";
        Destination destination = null;
        try {
            // The status comparison ignores case, so "ok" also passes.
            if (response.getString("status").toUpperCase().equals("OK")) {
                // Duration and distance are summed over all legs of the first route
                try {
                    duration = "";
                    // The sum is written to duration only after the loop finishes. If any leg
                    // lacks duration_in_traffic, the whole duration stays empty rather than
                    // holding a partial sum.
                    long value = 0;
                    for (int j = 0; j < response
                            .getJSONArray("routes").getJSONObject(0)
                            .getJSONArray("legs").length(); j++) {
                        value += response
                                .getJSONArray("routes").getJSONObject(0)
                                .getJSONArray("legs").getJSONObject(j)
                                .getJSONObject("duration_in_traffic").getLong(
                                        "value");
                    }
                    duration = String.valueOf(value);
                } catch (Exception ignored) {
                }
                try {
                    distance = "";
                    long value = 0;
                    for (int j = 0; j < response
                            .getJSONArray("routes").getJSONObject(0)
                            .getJSONArray("legs").length(); j++) {
                        // Example: two legs with distance values 1200 and 800 give distance
                        // "2000".
                        value += response
                                .getJSONArray("routes").getJSONObject(0)
                                .getJSONArray("legs").getJSONObject(j)
                                .getJSONObject("distance").getLong(
                                        "value");
                    }
                    distance = String.valueOf(value);
                } catch (Exception ignored) {
                }
                try {
                    // The destination comes from the first leg only, so on a route with several
                    // legs it is the end of the first leg, not of the whole route.
                    String address = response
                            .getJSONArray("routes").getJSONObject(0)
                            .getJSONArray("legs").getJSONObject(0)
                            .getString("end_address");
                    Double latitude = response
                            .getJSONArray("routes").getJSONObject(0)
                            .getJSONArray("legs").getJSONObject(0)
                            .getJSONObject("end_location").getDouble(
                                    "lat");
                    Double longitude = response
                            .getJSONArray("routes").getJSONObject(0)
                            .getJSONArray("legs").getJSONObject(0)
                            .getJSONObject("end_location").getDouble(
                                    "lng");
                    // Coordinates are stored as String.valueOf of the parsed doubles, so -23.5
                    // becomes "-23.5".
                    destination = new Destination(address, String.valueOf(latitude),
                            String.valueOf(longitude));
                } catch (Exception ignored) {
                }
            }
        } catch (Exception ignored) {
        }
        MapsClient.notifyPlace(client, RouteResult2.SUCCESS, requestCode, index, distance, duration, destination);
    }
}
