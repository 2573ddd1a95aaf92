/*
 * ActionCallback for the rating screen in which the constructor and every callback have empty
 * bodies; the activity passed in is not kept, and each event is accepted and ignored.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActRating;

import app.model.ActionCallback;

public class RatingDialogListener implements ActionCallback {


    public RatingDialogListener(ActRating activity) {

    }

    @Override
    public void onOpened(int duration, Object data) {

    }

    @Override
    public void onDetailsAction(Object button, Object tag, Object data, String input) {

    }

    @Override
    public void onUpdatedAction(int keyCode, Object data) {

    }

    @Override
    public void onClosed(int position) {

    }

    @Override
    public void onFirstAction(int keyCode, Object data) {

    }

    @Override
    public void onRemovedAction(int keyCode, Object data) {

    }
}
