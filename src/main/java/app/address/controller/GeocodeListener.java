/*
 * Turns a HERE geocode result list into an Address built from the first result's location and
 * passes it, with a null coordinate, to the RouteApi's location listeners as SUCCESS. An error
 * code, an empty or null list, or a null location returns without notifying anyone.
 */
package app.address.controller;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.GeocodeResult;
import com.here.android.mpa.search.Location;
import com.here.android.mpa.search.ResultListener;

import app.model.Address;
import app.model.Destination;
import app.model.LocationCallback;

import java.util.List;

	public class GeocodeListener implements ResultListener {

		public final RouteApi service;
		
		public GeocodeListener(RouteApi service){
			
			this.service = service;
			
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onCompleted(Object results, ErrorCode errorCode) {

			List<GeocodeResult> fu = (List<GeocodeResult>)results;
			
			if (errorCode == ErrorCode.NONE){

				if (fu != null && fu.size() > 0){

					Location itmLoc = fu.get(0).getLocation();
					
					if (itmLoc != null){
						
						Address itmAdrs = new Address();
						itmAdrs.street  		= itmLoc.getAddress().getStreet();
						itmAdrs.city	   		= itmLoc.getAddress().getCity();
						itmAdrs.district		= itmLoc.getAddress().getDistrict();
						// The state is read but not stored on the Address.
						itmLoc.getAddress().getState();
						itmAdrs.houseNumber 	= itmLoc.getAddress().getHouseNumber();
						// Postal code and country are left blank and the destination is empty.
						itmAdrs.postalCode		= "";
						itmAdrs.country	= "";

						Destination itmStops=new Destination(""); 
						itmAdrs.destination = itmStops;

						// Latitude and longitude come from the first access point, not from the
						// location's own coordinate; an empty access point list throws here.
						itmAdrs.setLatitude((double)(itmLoc.getAccessPoints().get(0).getCoordinate().getLatitude()));
						itmAdrs.setLongitude((double)(itmLoc.getAccessPoints().get(0).getCoordinate().getLongitude()));
						itmAdrs.source = null;
						itmAdrs.parsed = 1;
						
						RouteApi.notifyGeocode(service, LocationCallback.LocationResult.SUCCESS, null, itmAdrs);
						
					}
				}
			}
		}
		
	}
