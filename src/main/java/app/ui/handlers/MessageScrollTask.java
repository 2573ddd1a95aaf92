package app.ui.handlers;

import br.com.telletec.taxion.ui.ActMessage;

/**
 * Runnable that scrolls the message list to the bottom (latest message).
 *
 * @see ActMessage
 */
public class MessageScrollTask implements Runnable {
    public final ActMessage activity;

    public MessageScrollTask(ActMessage activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Selects the last row. With an empty adapter, the position passed is -1.
        activity.businessList.setSelection(activity.adapter.getCount() - 1);
    }
}
