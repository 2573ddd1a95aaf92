/*
 * Receives geocoding, place and route results from MapsClient and forwards them to a RouteApi
 * controller and its listeners. Geocode responses are dropped while the controller's useHere flag
 * is set. Otherwise a JSON body is parsed and dispatched by provider, and a missing or unparsable
 * body triggers up to three reverse-geocode retries for GOOGLE_NEW. The controller's requestId
 * field serves as the shared retry counter and is reset to zero after a handled body or after
 * giving up.
 */
package app.address.controller;

import com.google.android.gms.maps.model.LatLng;

import app.api.MapsClient;
import app.api.MapsClient.MapsListener.MapProvider;
import app.model.Destination;
import app.model.GeocodeResult2;
import app.model.RouteCallback;
import app.model.RouteCallback.RouteResult2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class RouteMapsListener implements MapsClient.MapsListener {

    // Property: Mapa Controller
    public final RouteApi controller;

    /**
     * Default Constructor
     *
     * @param controller Map Controller
     */
    public RouteMapsListener(RouteApi controller){
        this.controller = controller;
    }

    @Override
    public void onLocation(RouteResult2 success, int requestId, LatLng northEast, String address, MapProvider provider) {
        try
        {
            // Cancela operação do Here se existir
            if(this.controller.useHere) return;

            if(address != null)
            {
                // A status of OVER_QUERY_LIMIT in any letter case, or a provider other than GOOGLE
                // and GOOGLE_NEW, falls to sendLocation with the coordinates as text; for example,
                // (-23.5, -46.6) gives "-23.5" and "-46.6".
                JSONObject object = new JSONObject(address);
                // Notifica o google
                if(provider == MapProvider.GOOGLE && !object.getString("status").toUpperCase().equals("OVER_QUERY_LIMIT"))
                    RouteApi.notifyStatus(this.controller, success, northEast, address);
                    // Notifica o google new
                else if(provider == MapProvider.GOOGLE_NEW && !object.getString("status").toUpperCase().equals("OVER_QUERY_LIMIT")) {
                    // GOOGLE_NEW bodies are wrapped in GeocodeResult2 with the queried position
                    // attached, then delivered with the callback's requestId through
                    // RouteApi.notifyError.
                    GeocodeResult2 geoResult = new GeocodeResult2(object);
                    geoResult.northEast = northEast;
                    RouteApi.notifyError(this.controller, success, requestId, northEast, geoResult);
                }
                // Trata erro como se não tivesse o jason
                else
                    this.controller.sendLocation(northEast, Double.valueOf(northEast.latitude).toString(), Double.valueOf(northEast.longitude).toString());

                // Reseta o contador
                this.controller.requestId = 0;
            }
            else
            {
                // Counts consecutive empty responses. With GOOGLE_NEW, counts 1 to 3 retry, and
                // the fourth empty response in a row resets the counter and reports a null result.
                // The requestId parameter is passed on unchanged and is separate from this counter
                // field.
                this.controller.requestId++;

                if(provider == MapProvider.GOOGLE_NEW)
                {
                    if(this.controller.requestId <= 3)
                    {
                        // Reenvia por Latlng
                        this.controller.requestGeocode(requestId, northEast);
                    }
                    else
                    {
                        // Reseta
                        this.controller.requestId = 0;

                        // Notifica o erro
                        RouteApi.notifyError(this.controller, success, requestId, northEast, null);
                    }
                }
                else
                {
                    // Notifica o erro
                    RouteApi.notifyStatus(this.controller, success, northEast, null);
                }
            }
        }
        catch (Exception e)
        {
            // Reached on unparsable JSON or a missing "status" key. Uses the same retry rule, and
            // the counter is incremented on this path as well.
            this.controller.requestId++;

            if(provider == MapProvider.GOOGLE_NEW)
            {
                if(this.controller.requestId <= 3)
                {
                    // Reenvia por Latlng
                    this.controller.requestGeocode(requestId, northEast);
                }
                else
                {
                    // Reseta
                    this.controller.requestId = 0;

                    // Notifica o erro
                    RouteApi.notifyError(this.controller, success, requestId, northEast, null);
                }
            }
            else
            {
                // Notifica o erro
                RouteApi.notifyStatus(this.controller, success, northEast, null);
            }
        }
    }

    @Override
    public void onPlace(RouteResult2 success, int requestId, int status, String statusText, String statusMessage, Destination place) {
        // Relayed to every registered RouteCallback in list order, with no filtering by requestId.
        for (RouteCallback listener : this.controller.listeners)
            listener.onDriverAssigned(success, requestId, status, statusText, statusMessage, place);
    }

    @Override
    public void onRoutes(RouteResult2 success, int requestId, String google, String here, String here_multi, long points, List<List<HashMap<String, String>>> routes) {
        // Relayed the same way, with all route formats and the parsed route list passed on as
        // received.
        for (RouteCallback listener : this.controller.listeners)
            listener.onRouteFound(success, requestId, google, here, here_multi, points, routes);
    }

}
