/*
 * Runnable that hands one DistanceInfo entry to the main screen's dispatch controller through
 * addEntry, along with the arguments 0 and true. It only holds the activity and the entry until
 * run is called.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMainNew;

import app.model.DistanceInfo;

public class MainListUpdateTask implements Runnable {

    public final ActMainNew mainNew;
    public final DistanceInfo entry;

    public MainListUpdateTask(final ActMainNew mainNew, final DistanceInfo entry) {

        this.mainNew = mainNew;
        this.entry = entry;

    }

    @Override
    public void run() {

        this.mainNew.dispatchController.addEntry(0, this.entry, true);

    }

}
