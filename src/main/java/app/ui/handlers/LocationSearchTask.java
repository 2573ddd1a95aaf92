/*
 * Runnable that clears the solicitation screen's dispatcher and then starts a place search around
 * the saved latitude and longitude. The coordinates are passed as strings, along with the screen's
 * typeCar value.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public class LocationSearchTask implements Runnable {
    public final ActSolicitation solicitation;

    public LocationSearchTask(final ActSolicitation solicitation) {

        this.solicitation = solicitation;

    }

    @Override
    public void run() {

        // The reset runs before the search, so state from an earlier search does not carry into
        // this one.
        this.solicitation.dispatcher.reset();
        this.solicitation.dispatcher.searchPlaces(0, -1, String.valueOf(App.settings.getLatitude()), String.valueOf(App.settings.getLongitude()), true, this.solicitation.typeCar, true);

    }

}
