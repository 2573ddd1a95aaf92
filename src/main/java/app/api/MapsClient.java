/*
 * Wraps GET requests to the Google Maps web API and fans the results out to registered
 * MapsListener objects. getMaps picks one of two shared static HTTP clients by whether the calling
 * thread has a Looper. geocode sends a geocode request whose anonymous handler reports through
 * notifyLocation. The static notify methods are also called by other handlers, such as
 * DirectionsHandler for places, so listeners on an instance hear the results of requests issued
 * through it.
 */
package app.api;

import app.model.Destination;
import app.model.RouteCallback.RouteResult2;

import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import common.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MapsClient extends AsyncHttpClient {

    /**
     * Both clients are static and so shared by every MapsClient, and each constructor call sets
     * their timeouts again.
     */
    public static AsyncHttpClient syncClient = new SyncHttpClient();
    public static AsyncHttpClient asyncClient = new AsyncHttpClient();

    //region Listener

    public interface MapsListener {
        enum MapProvider {GOOGLE, MAPLINK, GOOGLE_NEW}

        void onLocation(RouteResult2 routeResult2, int key, LatLng current, String address,
                        MapProvider provider);

        void onPlace(RouteResult2 routeResult2, int key, int id, String distance, String duration, Destination destination);

        void onRoutes(RouteResult2 routeResult2, int key, String address, String duration, String distance, long tollPrice,
                      List<List<HashMap<String, String>>> routes);
    }

    /**
     * Listeners are called in the order they were added. A listener that adds or removes listeners
     * while being notified makes the for-each throw ConcurrentModificationException.
     */
    public List<MapsListener> listeners = new ArrayList<>();

    public static void notifyLocation(MapsClient client, RouteResult2 routeResult2, int key, LatLng current, String address,
                        MapsListener.MapProvider provider
    ) {
        for (MapsListener listener : client.listeners) {
            listener.onLocation(routeResult2, key, current, address, provider);
        }
    }

    public static void notifyPlace(MapsClient client, RouteResult2 routeResult2, int key, int id, String distance, String duration, Destination destination) {
        for (MapsListener listener : client.listeners) {
            listener.onPlace(routeResult2, key, id, distance, duration, destination);
        }
    }

    public static void notifyRoutes(MapsClient client, RouteResult2 routeResult2, int key, String address, String duration, String distance, long tollPrice,
                      List<List<HashMap<String, String>>> routes) {

        for (MapsListener listener : client.listeners) {
            listener.onRoutes(routeResult2, key, address, duration, distance, tollPrice, routes);
        }
    }
    //endregion

    public MapsClient() {
        // All three clients get a 25000 ms timeout. The instance's own timeout matters only for
        // requests made on this object directly, which getMaps does not do.
        setTimeout(25000);
        syncClient.setTimeout(25000);
        asyncClient.setTimeout(25000);
    }

    public void getMaps(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Threads without a Looper need the synchronous client
        AsyncHttpClient httpClient;
        // With params, they go out as the query string; without params, the plain URL overload is
        // used. In both cases url is the API path segment, such as "geocode", with "/json"
        // appended.
        if (params != null) {
            if (Looper.myLooper() == null) {
                // The synchronous client runs the request and the handler on the calling thread
                // and blocks it until the callbacks have run.
                httpClient = syncClient;
            } else {
                httpClient = asyncClient;
            }
            httpClient.get(StringUtils.concat(new StringBuilder("https://maps.googleapis.com/maps/api/"), url, "/json"), params, handler);
        } else {
            if (Looper.myLooper() == null) {
                httpClient = syncClient;
            } else {
                httpClient = asyncClient;
            }
            httpClient.get("https://maps.googleapis.com/maps/api/" + url + "/json", handler);
        }
    }

    public void geocode(int key, final LatLng position, final MapsListener.MapProvider provider, RequestParams params
    ) {
        // The key, position and provider are captured by the handler and sent back in every
        // notifyLocation call, so listeners can match the answer.
        getMaps("geocode", params, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                notifyLocation(MapsClient.this, RouteResult2.FAILURE, key, position, null, provider);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                notifyLocation(MapsClient.this, RouteResult2.FAILURE, key, position, null, provider);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // On success the address argument carries the whole JSON reply as a string, not a
                // parsed address, and listeners have to parse it themselves. A null reply gives
                // null.
                notifyLocation(MapsClient.this, RouteResult2.SUCCESS, key, position, response != null ? response.toString() : null, provider);
            }
        });
    }
}
