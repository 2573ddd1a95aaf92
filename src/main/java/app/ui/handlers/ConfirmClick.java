package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActViewMaps;

public class ConfirmClick implements View.OnClickListener {
    public final ActViewMaps activity;

    public ConfirmClick(ActViewMaps activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Result code -1 is Activity.RESULT_OK. The request comes back under "dis", and the caller
        // submits it.
        Intent intent = new Intent();
        intent.putExtra("dis", this.activity.distanceInfo);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}
