/*
 * Route callback that uses only the driver-assigned event, showing the reported distance in the
 * dispatch screen's txtDistance view; the address, route and position callbacks do nothing.
 */
package app.ui.handlers;

import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;

import com.google.android.gms.maps.model.LatLng;

import app.model.Destination;
import app.model.GeocodeResult2;
import app.model.RouteCallback;
import app.model.RouteCallback.RouteResult2;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.List;

public class DistanceListener implements RouteCallback {

    public final ActDispatch dispatch;

    public DistanceListener(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void onDriverAssigned(RouteResult2 result, int type, int status, String distance, String duration, Destination destination1) {
        // The update is posted with runOnUiThread so the TextView is changed on the UI thread
        // whichever thread delivers the callback; the result, type, status, duration and
        // destination arguments are not read.
        dispatch.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                TextView view;
                String strM;
                // The distance argument is read as a number and formatted as a distance. Text
                // that is not numeric makes Double.valueOf throw. Null shows lbl_null instead.
                if (distance != null) {
                    view = (TextView) dispatch.findViewById(R.id.txtDistance);
                    strM = AppUtils.formatDistance(Double.valueOf(distance));
                } else {
                    view = (TextView) dispatch.findViewById(R.id.txtDistance);
                    strM = dispatch.getString(R.string.lbl_null);
                }
                // Both branches look up the same view, so only the text differs between them.
                view.setText(strM);
            }
        });
    }

    @Override
    public void onAddressResolved(RouteResult2 result, LatLng oldPosition, String newPosition) {
    }

    @Override
    public void onRouteFound(RouteResult2 result, int status, String distance, String duration, String name, long accuracy, List<List<HashMap<String, String>>> route) {
    }

    @Override
    public void onPositionUpdated(RouteResult2 result, int plate, LatLng position, GeocodeResult2 geocodeResult) {
    }
}
