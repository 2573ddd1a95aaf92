/*
 * Runnable that asks the solicitation screen's dispatcher to request a ride with the held text and
 * the latitude and longitude from App.settings, each turned into a string.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSolicitation;
import br.com.telletec.taxion.ui.App;

public class ProcessCodeTask implements Runnable {
    private final ActSolicitation solicitation;
    private final String text;

    
    public ProcessCodeTask(ActSolicitation activity, String message) {
        this.solicitation = activity;
        this.text = message;
    }

    @Override
    public void run() {
        // The coordinates are read when run executes, not when the task is built.
        solicitation.dispatcher.requestRide(0, text, String.valueOf(App.settings.getLatitude()), String.valueOf(App.settings.getLongitude()), false);
    }

}
