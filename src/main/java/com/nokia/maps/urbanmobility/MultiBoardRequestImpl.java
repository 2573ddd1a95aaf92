/*
 * Builds a departure-board request around either one coordinate or a set of station ids, both
 * under request id 46, and lets callers tune it through setters that write straight into the
 * shared request object held by the base class. The setters for radius, maximum departures and
 * maximum stations each box the value and pass it with a message to a check before storing it.
 * When the service replies, convertResult wraps the parsed result, scans it for real-time data,
 * reports that flag through com.nokia.maps.n and returns the SDK result. Public request objects
 * come from a static factory that setRequestFactory installs and getRequest uses.
 */
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.urbanmobility.Departure;
import com.here.android.mpa.urbanmobility.MultiBoardRequest;
import com.here.android.mpa.urbanmobility.MultiBoardResult;
import com.here.android.mpa.urbanmobility.RequestManager;
import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;
import com.here.android.mpa.urbanmobility.TransportType;
import com.nokia.maps.s2;
import com.nokia.maps.u0;

import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

/**
 * Implementation class of {@link MultiBoardRequest}.
 * 
 */
public class MultiBoardRequestImpl extends
    TypedUrbanRequest<MultiBoardResult, a.b.b.a.a.f0.q0, a.b.b.a.a.g_2> {
    
    static {
        s2.a(MultiBoardRequest.class);
    }
    
    /**
     * Stays null until setRequestFactory runs, and getRequest dereferences it for any non-null
     * argument, so the factory must be installed before the first such call.
     */
    private static u0<MultiBoardRequest, MultiBoardRequestImpl> requestFactory = null;
    
    public MultiBoardRequestImpl(String btrnUrlPrefix, String authenticator,
        String origin, GeoCoordinate coordinate,
        RequestManager.ResponseListener<MultiBoardResult> listener) {
        // The coordinate's latitude and longitude are copied into the request at construction, so
        // a null coordinate fails here with a NullPointerException.
        super(
            46,
            new a.b.b.a.a.g_2(btrnUrlPrefix, authenticator,
                origin, new a.b.b.a.a.f0.f0(coordinate.getLatitude(),
                    coordinate.getLongitude())),
            listener);
    }
    
    public MultiBoardRequestImpl(String btrnUrlPrefix, String authenticator,
        String origin, Set<String> stationIdList,
        RequestManager.ResponseListener<MultiBoardResult> listener) {
        super(
            46,
            new a.b.b.a.a.g_2(btrnUrlPrefix, authenticator,
                origin, stationIdList),
            listener);
    }
    
    @Override
    public MultiBoardResult convertResult(a.b.b.a.a.f0.q0 result) {
        
        MultiBoardResultImpl departureBoard = new MultiBoardResultImpl(
            result);
        // Becomes true at the first departure whose real-time info is non-null. The inner break
        // leaves the departures loop and the outer check leaves the stations loop, so with station
        // A having no real-time data and station B having it on its second departure, the scan
        // stops at B's second departure.
        boolean rt = false;
        for (StationWithDepartureBoard station : departureBoard.getStations()) {
            for (Departure departure : station.getDepartureBoard()
                .getDepartures()) {
                if (departure.getRealTimeInfo() != null) {
                    rt = true;
                    break;
                }
            }
            if (rt) {
                break;
            }
        }
        // The flag found above goes out with false as the second argument, while cleanup passes
        // false, true to the same call.
        com.nokia.maps.n.a().b(rt, false);
        return MultiBoardResultImpl.create(departureBoard);
    }
    
    @Override
    public a.b.b.a.a.u<a.b.b.a.a.f0.q0, a.b.b.a.a.g_2> createRequestHandler() {
        return new a.b.b.a.a.q();
    }
    
    @Override
    public void cleanup() {
        com.nokia.maps.n.a().b(false, true);
    }
    
    public void setRadius(int radius) {
        // Boxed so it can be handed to the check with its message, and it is stored only after
        // that call returns.
        Integer value = radius;
        a.b.b.a.a.e0.f(value, "Radius can't be negative.");
        request.l = value;
    }
    
    public void setDepartureTime(Date departureTime) {
        // A null time is replaced by the current time at the moment of this call, not at the
        // moment the request runs.
        request.j = departureTime == null ? new Date() : departureTime;
    }
    
    public void setMaxDepartures(int maxDepartures) {
        Integer value = maxDepartures;
        a.b.b.a.a.e0.h(value, "Max departures should be greater that zero.");
        request.m = value;
    }
    
    public void setTransportTypes(EnumSet<TransportType> transportTypes) {
        // The EnumSet is converted by TransportTypeConverter before it is stored.
        request.k_2 = TransportTypeConverter.convert(transportTypes);
    }
    
    public void setIncludeRealTime(boolean includeRealTime) {
        request.o = includeRealTime;
    }
    
    @Override
    public void setMaxStations(int maxStations) {
        Integer value = maxStations;
        a.b.b.a.a.e0.h(value, "Max stations should be greater that zero.");
        request.n = value;
    }
    
    /**
     * Returns the {@link MultiBoardRequest} created by the request factory for
     * the specified implementation.
     * 
     * @param sdkImpl
     *            The implementation instance or <code>null</code>
     * @return The corresponding request or <code>null</code>
     */
    public static MultiBoardRequest getRequest(
        MultiBoardRequestImpl sdkImpl) {
        // A null implementation yields null without touching the factory.
        return (sdkImpl != null) ? requestFactory.a(sdkImpl) : null;
    }
    
    /**
     * Sets the factory used to create the {@link MultiBoardRequest} objects.
     * 
     * @param requestFactory
     */
    public static void setRequestFactory(
        u0<MultiBoardRequest, MultiBoardRequestImpl> requestFactory) {
        MultiBoardRequestImpl.requestFactory = requestFactory;
    }
}
