package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;

/**
 * Asks for the radio-taxis near the ride's pickup point; the list comes back through the controller
 * listener's onListLoaded.
 */
public class DispatchRefreshRunnable implements Runnable {

	public final ActDispatch dispatch;

	public DispatchRefreshRunnable(final ActDispatch dispatch) {
		this.dispatch = dispatch;
	}

	public void run() {
		try {
			// Coordinates may use decimal commas, so "-23,5" parses as -23.5. An empty latitude
			// skips the update, and parse errors are swallowed.
			if ( (this.dispatch.ride != null) && !this.dispatch.ride.getLatitude().equals("") ) {
				this.dispatch.dispatchController.updateLocation(0,
						Double.parseDouble(this.dispatch.ride.getLatitude().replaceAll(",", ".")),
						Double.parseDouble(this.dispatch.ride.getLongitude().replaceAll(",", ".")),
						true);
			}
		} catch (Exception e) {
		}
	}
}
