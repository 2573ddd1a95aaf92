// Stand-in for the Places LocationBias: where results are preferred.
package com.google.android.libraries.places.api.model;

import com.google.android.gms.maps.model.LatLng;

public interface LocationBias {
	boolean contains(LatLng point);
}
