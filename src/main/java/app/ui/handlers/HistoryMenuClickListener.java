/*
 * Routes a tap on a trip's dialog menu to the matching ActDispatch action, using the tapped
 * position together with the mode given at construction. Mode 0 and any mode other than 0 or 1
 * share a set of actions but place them at different positions, and mode 1 has only two entries.
 * The listener keeps no state of its own beyond the dispatch screen, the mode and the trip it was
 * built with. Positions not handled in a mode do nothing.
 */
package app.ui.handlers;

import android.content.DialogInterface;

import app.model.DispatchOrder;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;

public class HistoryMenuClickListener implements android.content.DialogInterface.OnClickListener {
    /**
     * Selects which position-to-action table onClick uses: 0, 1, or anything else for the fallback
     * table.
     */
    public final int mode;
    public final ActDispatch dispatch;
    public final DispatchOrder trip;

    public HistoryMenuClickListener(ActDispatch dispatch, int mode, DispatchOrder trip) {
        this.dispatch = dispatch;
        this.mode = mode;
        this.trip = trip;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        DispatchOrder order;
        // Each mode maps positions differently, so the menu shown for a mode must list its items
        // in that mode's order. For example, position 1 runs the password runnable in mode 0 but
        // starts chat in mode 1.
        switch(this.mode) {
            case 0: {
                // This label only lets the position 4 branch leave the if chain early. It then
                // falls through to the case's own break.
                launchTasks:
                if (i != 0) {
                    if (i == 1) {
                        this.dispatch.runOnUiThread(new DispatchPasswordRunnable(this.dispatch, this.trip.id));
                    } else
                        if (i == 2) {
                            // The view is reset and cancelMonitor is cleared before the ride
                            // opens, so openRide starts from a cleared view with monitoring
                            // allowed.
                            ActDispatch.resetDispatchView(this.dispatch);
                            this.dispatch.cancelMonitor = false;
                            this.dispatch.openRide(this.trip);
                        } else
                            if (i == 3) {
                                ActDispatch.returnAddress(this.dispatch, this.trip);
                            } else
                                if (i == 4) {
                                    // Chat opens only when the session settings enable it.
                                    // Otherwise the user is shown the no-messages notice.
                                    if (App.session.settings.chatEnabled) {
                                        ActDispatch.startChat(this.dispatch, this.trip.id, this.trip.status, this.trip.photo);
                                        break launchTasks;
                                    }
                                    ActDispatch.showNoMessages(this.dispatch);
                                    break launchTasks;
                                }
                } else {
                    ActDispatch.openRating(this.dispatch, this.trip, 0);
                }
                break;
            }
            // Mode 1 starts chat at position 1 without the chatEnabled check that the other modes
            // make.
            case 1: {
                if (i == 0) {
                    ActDispatch.returnAddress(this.dispatch, this.trip);
                } else {
                    if (i == 1) {
                        ActDispatch.startChat(this.dispatch, this.trip.id, this.trip.status, this.trip.photo);
                    }
                }
                break;
            }
            default: {
                switch(i) {
                    case 3: {
                        if(App.session.settings.chatEnabled) {
                            ActDispatch.startChat(this.dispatch, trip.id, trip.status, trip.photo);
                        }
                        else {
                            ActDispatch.showNoMessages(this.dispatch);
                        }
                        break;
                    }
                    case 2: {
                        ActDispatch.returnAddress(this.dispatch, trip);
                        break;
                    }
                    case 1:
                    {
                        this.dispatch.runOnUiThread(new DispatchPasswordRunnable(this.dispatch, trip.id));
                        // After the password runnable is queued, the first history entry, not this
                        // trip, is opened as the ride. With an empty history the screen is closed
                        // with code 1 instead.
                        if(dispatch.history.size()>0) {
                            ActDispatch.resetDispatchView(this.dispatch);
                            dispatch.cancelMonitor = false;
                            order = dispatch.history.get(0);
                            dispatch.openRide(order);
                        }
                        else {
                            dispatch.close(1);
                        }
                        break;
                    }
                    case 0: {
                        ActDispatch.openRating(this.dispatch, trip, 0);
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
            }
        }
    }
}
