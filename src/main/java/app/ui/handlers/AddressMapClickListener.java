/*
 * Switches the address screen to map mode, hides the title and makes origin the base that the
 * confirm handler later measures distance from.
 */
package app.ui.handlers;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;

public class AddressMapClickListener implements View.OnClickListener {
    private final ActAddress activity;

    public AddressMapClickListener(ActAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.screen = ActAddress.Screen.MAP;
        View viewById = activity.findViewById(R.id.txtTit);
        // 8 is View.GONE, so the title also gives up its layout space.
        viewById.setVisibility(8);
        activity.addressBase = activity.origin;
        if (activity.origin != null) {
            activity.addressEdit.setText(activity.origin.getDisplayName(true));
            // With an origin, the camera zooms to level 19 on its northEast point and
            // setSearchMode gets false as its second argument; without an origin it gets true.
            activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(activity.origin.northEast, 19.0f));
            activity.setSearchMode(true, false);
            return;
        }
        activity.setSearchMode(true, true);
    }
}
