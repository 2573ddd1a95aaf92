/*
 * Click handler that closes the map screen with result code 0, which is Activity.RESULT_CANCELED,
 * so the caller receives a cancellation.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActViewMaps;

public class ViewMapsCancelListener implements View.OnClickListener {
    public final ActViewMaps activity;

    @Override
    public void onClick(View view) {
        this.activity.setResult(0);
        this.activity.finish();
    }

    public ViewMapsCancelListener(ActViewMaps activity) {
        this.activity = activity;
    }
}
