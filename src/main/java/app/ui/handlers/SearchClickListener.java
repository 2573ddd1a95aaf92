package app.ui.handlers;

import android.view.View;

import app.util.AppUtils;

import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;


/**
 * Click handler that moves the search text into the field's tag, clears the
 * field and schedules a delayed task for it.
 *
 * @see ActMain
 */
public class SearchClickListener implements View.OnClickListener {
    public final ActMain activity;

    public SearchClickListener(ActMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when search is disabled or the text is empty. The text is kept in the
        // tag so it survives clearing the field. The delayed task runs 500 ms later on a Timer
        // thread.
        if (App.session.config.searchEnabled && !activity.addressHereEdit.getText().toString().equals("")) {
            activity.addressHereEdit.setTag(activity.addressHereEdit.getText().toString());
            activity.addressHereEdit.setText("");
            activity.addressHereEdit.requestFocus();
            AppUtils.runOnce(new DelayedViewTask(activity, activity.addressHereEdit), 500);
        }
    }
}
