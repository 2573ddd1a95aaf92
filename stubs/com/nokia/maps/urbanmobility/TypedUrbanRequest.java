// Stand-in for the HERE SDK internal TypedUrbanRequest: a transit request that can limit its number of stations.
package com.nokia.maps.urbanmobility;

import com.here.android.mpa.urbanmobility.RequestManager;

public abstract class TypedUrbanRequest<SDKType, UMType, UMReqType extends a.b.b.a.a.k> extends UrbanRequestBase<SDKType, UMType, UMReqType> {
	public TypedUrbanRequest(int requestId, UMReqType request, RequestManager.ResponseListener<SDKType> listener) {
		super(requestId, request, listener);
	}

	public abstract void setMaxStations(int maxStations);
}
