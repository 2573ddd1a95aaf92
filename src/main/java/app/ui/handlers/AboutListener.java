/*
 * Implements ActionCallback for ActAbout with every callback left empty, so any update, details,
 * removal, first-action, open or close event routed here is accepted and has no effect on the
 * activity.
 */
package app.ui.handlers;

import app.model.ActionCallback;
import br.com.telletec.taxion.ui.ActAbout;

public class AboutListener implements ActionCallback {
    public AboutListener(ActAbout activity) {
    }

    @Override
    public void onUpdatedAction(int id, Object extra) {
    }

    @Override
    public void onDetailsAction(Object object, Object extra, Object extra2, String extra3) {
    }

    @Override
    public void onRemovedAction(int id, Object extra) {
    }

    @Override
    public void onFirstAction(int id, Object extra) {
    }

    @Override
    public void onClosed(int id) {
    }

    @Override
    public void onOpened(int id, Object object) {
    }
}
