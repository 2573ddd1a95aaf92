// Stand-in for the multi-board result of the HERE SDK's bundled transit client (minified a.b.b.a.a.f0.q0): its stations.
package a.b.b.a.a.f0;

import com.here.android.mpa.urbanmobility.StationWithDepartureBoard;

import java.util.ArrayList;
import java.util.List;

public class q0 {
	public final List<StationWithDepartureBoard> a = new ArrayList<>();
}
