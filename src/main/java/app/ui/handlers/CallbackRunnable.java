/*
 * Runnable that sets an InfoDialog's info text to a stored value as linked text, ignoring any
 * exception the call raises.
 */
package app.ui.handlers;

public class CallbackRunnable implements Runnable {

    public final InfoDialog callback;

    public final String value;

    public CallbackRunnable(InfoDialog callback, String value) {
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {

        try {
            callback.setLinkedText(callback.infoText, value);
        } catch (Exception ignored) {}
    }
}
