/*
 * Wraps a MapsClient and an AddressClient for route and address lookups. The constructor attaches
 * RouteMapsListener and RouteAddressListener so that client responses come back into this object,
 * and the static notify methods pass results to route listeners or location listeners. Directions
 * and Google geocode requests carry the session API key when one is set. reverseGeocode chooses
 * between Google and HERE from the session settings.
 */
package app.address.controller;

import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.ReverseGeocodeRequest;
import com.loopj.android.http.RequestParams;

import app.api.AddressClient;
import app.api.DirectionsCallback;
import app.api.DirectionsHandler;
import app.api.MapsClient;
import app.model.Address;
import app.model.Destination;
import app.model.GeocodeResult2;
import app.model.LocationCallback;
import app.model.RouteCallback;
import app.model.Settings2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds Google Directions and Geocoding requests, or HERE reverse-geocode requests, and passes
 * results to listeners and locationListeners.
 */
public class RouteApi implements Serializable {

	private static final long serialVersionUID = 411244L;

	/**
	 * Receive onAddressResolved through notifyStatus and onPositionUpdated through notifyError.
	 */
	public List<RouteCallback> listeners 	= new ArrayList<RouteCallback>();
	/**
	 * Receive onLocationResolved through notifyGeocode, from both Google and HERE lookups.
	 */
	public List<LocationCallback> locationListeners;

	public MapsClient api;
	public AddressClient geocoder;
	public int requestId;
	public boolean useHere = false;
	
	public RouteApi(){
		
		locationListeners = new ArrayList<LocationCallback>();
		
		api 	= new MapsClient();
		geocoder= new AddressClient();
		
		api.listeners.add(new RouteMapsListener(this));
		geocoder.listeners.add(new RouteAddressListener(this));

	}
	
	/**
	 * Directions are asked for driving from now with metric units and best_guess traffic; id and
	 * dWay go to DirectionsHandler to tag the response.
	 */
	public void requestDirections(int id, int dWay, String startPoint, String endPoint){

		RequestParams params = new RequestParams();
		
		params.put("origin",		startPoint);
		params.put("destination",	endPoint);
		params.put("departure_time","now");
		params.put("sensor",		"false");
		params.put("mode",			"driving");
		params.put("units",			"metric");
		params.put("traffic_model", "best_guess");
		
		Settings2 itmSett = App.session.settings;
		
		// The key is left out when there are no settings or no key.
		if (itmSett != null && itmSett.apiKey != null)
			params.put("key",		itmSett.apiKey);
		
		api.getMaps("directions", params, new DirectionsHandler(api, id, dWay));

	}
	
	public void requestDirectionsVia(int id, String startPoint, String endPoint, String waypoints){

		RequestParams params = new RequestParams();
		
		params.put("origin",		startPoint);
		params.put("destination",	endPoint);
		
		// Example: waypoints "A|B" are sent as "optimize:true|A|B"; when waypoints is null, none
		// are sent.
		if (waypoints != null)
		 params.put("waypoints",	"optimize:true|" + waypoints);
			
		params.put("departure_time","now");
		params.put("sensor",		"false");
		params.put("mode",			"driving");
		params.put("units",			"metric");
		params.put("traffic_model", "best_guess");
		
		Settings2 itmSett = App.session.settings;
		
		if (itmSett != null && itmSett.apiKey != null)
		 params.put("key",			itmSett.apiKey);
		
		// Responses go to DirectionsCallback instead of DirectionsHandler, and no dWay is passed.
		api.getMaps("directions", params, new DirectionsCallback(api, id));

	}
	
	public void reverseGeocode(final LatLng position, String localLatLng){

		// HERE is used when either mapEnabled or hereFallback is set; otherwise Google is called.
		boolean here = App.session.settings.mapEnabled || App.session.settings.hereFallback;
		
		if (!here){
			RequestParams params = new RequestParams();
			
			params.put("latlng",	localLatLng);
			params.put("sensor",	"true");
			params.put("region",	"br");
			params.put("language",	"pt");
			
			if (App.session.settings == null || App.session.settings.apiKey == null)
			 params.put("key",		(String) null);
			else
			 params.put("key",		App.session.settings.apiKey);
			
			// Request id -1 and the GOOGLE provider mark this as a reverse lookup, unlike
			// requestGeocode.
			api.geocode(-1, position, MapsClient.MapsListener.MapProvider.GOOGLE, params);
			
		} else {
			
			final String localresult = localLatLng;
			// localLatLng must be "lat,lng". Example: "-23.5,-46.6" splits into -23.5 and -46.6.
			// Fewer parts throw ArrayIndexOutOfBoundsException, and non-numbers throw
			// NumberFormatException.
			String[] parts = localresult.split(",");

   			GeoCoordinate latLng= new GeoCoordinate(Double.parseDouble(parts[0]),
   			 									    Double.parseDouble(parts[1]));
   			
   			ReverseGeocodeRequest request = new ReverseGeocodeRequest(latLng);
   			
   			request.execute(new ResultListener(){

				@Override
				public void onCompleted(Object results, ErrorCode errorCode) {

					Location itmLoc = (Location)results;
					// The result stays SUCCESS even when no location comes back. A non-NONE error
					// code notifies no one.
					LocationCallback.LocationResult result = LocationCallback.LocationResult.SUCCESS;
					
					if (errorCode == ErrorCode.NONE){

						if (itmLoc != null){
							
							Address itmAdrs = new Address();
							itmAdrs.street  		= itmLoc.getAddress().getStreet();
							itmAdrs.city	   		= itmLoc.getAddress().getCity();
							itmAdrs.district		= itmLoc.getAddress().getDistrict();
							itmLoc.getAddress().getState();
							itmAdrs.houseNumber 	= itmLoc.getAddress().getHouseNumber();
							itmAdrs.postalCode		= "";
							itmAdrs.country	= "";

   							Destination itmStops=new Destination(""); 
   							itmAdrs.destination = itmStops;
							
   							// Unlike GeocodeListener, the coordinate is taken from the location
   							// itself.
   							itmAdrs.setLatitude((double)(itmLoc.getCoordinate().getLatitude()));
   							itmAdrs.setLongitude((double)(itmLoc.getCoordinate().getLongitude()));
							
							itmAdrs.source = null;
							itmAdrs.parsed = 1;
							
							notifyGeocode(RouteApi.this, result, position, itmAdrs);
							
						} else {

							notifyGeocode(RouteApi.this, result, position, null);
							
						}

					}
				}
   				
   			});
   			
		}
		
	}
	
	public void requestGeocode(int smDWay, LatLng position){

		RequestParams params = new RequestParams();
		
		// A null position leaves latlng out, but the request is still sent.
		if (position != null)
			params.put("latlng",	position.latitude + "," + position.longitude);
		
		params.put("sensor",	"true");
		params.put("region",	"br");
		params.put("language",	"pt");
		
		if (App.session.settings == null || App.session.settings.apiKey == null)
		 params.put("key",		(String) null);
		else
		 params.put("key",		App.session.settings.apiKey);
		
		// smDWay is passed as the request id, with the GOOGLE_NEW provider.
		api.geocode(smDWay, position, MapsClient.MapsListener.MapProvider.GOOGLE_NEW, params);
		
	}
	
	public static void notifyStatus(RouteApi control, RouteCallback.RouteResult2 status, LatLng destination, String address){

		 for ( RouteCallback listener: control.listeners ){
			 listener.onAddressResolved(status, destination, address);
		 }
		
	}
	
	public static void notifyError(RouteApi control, RouteCallback.RouteResult2 status, int smDWay, LatLng destination, GeocodeResult2 address){

		 for ( RouteCallback listener: control.listeners ){
			 listener.onPositionUpdated(status, smDWay, destination, address);
		 }
		
	}
	
	public static void notifyGeocode(RouteApi control, LocationCallback.LocationResult result, LatLng ltlg, Address details){

		for ( LocationCallback listener: control.locationListeners ){
			listener.onLocationResolved(result, ltlg, details);
		}
		
	}

	/**
	 * Posts the coordinates as strings with AppID "4" and the session host as CodCli. Any
	 * exception, including a missing session setting, is swallowed, and then nothing is sent.
	 */
	public void sendLocation(LatLng ltlg, String latitude, String longitude){

		try {
			
			JSONObject params = new JSONObject();
			
			params.put("Lat", 	latitude);
			params.put("Lng", 	longitude);
			params.put("AppID", "4");
			params.put("CodCli",App.session.settings.host);
			
			geocoder.requestAddress(ltlg, params);
			
		} catch (Exception e){

		}
		
	}
	
}
