/*
 * Syncs the address screen's waypoint rows with its waypoints list, showing one row per waypoint
 * for the first two and filling each with the waypoint's display name.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;

    public class WaypointsUpdater implements Runnable {
        private final ActAddress address;

        public WaypointsUpdater(ActAddress address) {
            this.address = address;
        }

        @Override
        public void run() {
            // With no waypoints, both rows are hidden and the add icon keeps whatever visibility
            // it had.
            if (address.waypoints.size() > 0) {
                address.findViewById(R.id.lytWaypoints1).setVisibility(View.VISIBLE);
                address.waypoint1Edit.setText(address.waypoints.get(0).getDisplayName(true));
                if (address.waypoints.size() > 1) {
                    address.findViewById(R.id.lytWaypoints2).setVisibility(View.VISIBLE);
                    address.waypoint2Edit.setText(address.waypoints.get(1).getDisplayName(true));
                } else {
                    address.findViewById(R.id.lytWaypoints2).setVisibility(View.GONE);
                }
                // The add icon hides only at exactly two waypoints. One waypoint shows row 1 and
                // the icon, and two show both rows without it. With three, both rows and the icon
                // show, but the third waypoint is not displayed.
                if (address.waypoints.size() == 2) {
                    address.addWaypointIcon.setVisibility(View.GONE);
                } else {
                    address.addWaypointIcon.setVisibility(View.VISIBLE);
                }
            } else {
                address.findViewById(R.id.lytWaypoints1).setVisibility(View.GONE);
                address.findViewById(R.id.lytWaypoints2).setVisibility(View.GONE);
            }
        }
    }
