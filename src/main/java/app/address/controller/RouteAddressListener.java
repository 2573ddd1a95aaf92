/*
 * Adapts address-lookup results from AddressClient into the route controller's status
 * notification. OperationResult.SUCCESS becomes RouteResult2.SUCCESS and any other result becomes
 * FAILURE, while the position and address text pass through unchanged.
 */
package app.address.controller;

import com.google.android.gms.maps.model.LatLng;

import app.api.AddressClient;
import app.model.OperationResult;
import app.model.RouteCallback.RouteResult2;

public class RouteAddressListener implements AddressClient.AddressListener{

    // Property: Mapa Controller
    public final RouteApi controller;

    /**
     * Default Constructor
     *
     * @param controller Map Controller
     */
    public RouteAddressListener(RouteApi controller){
        this.controller = controller;
    }

    @Override
    public void onAddressResult(OperationResult success, LatLng northEast, String address) {
        RouteApi.notifyStatus(this.controller, success == OperationResult.SUCCESS ? RouteResult2.SUCCESS : RouteResult2.FAILURE, northEast, address);
    }
}
