package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class MotoboyClickListener implements View.OnClickListener {

    private final ActMain main;

    public MotoboyClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // map can be null, so only that call is skipped; status and refresh always run
        if (this.main.map != null) {
            this.main.map.d();
        }
        this.main.setStatusColor(ActMain.StatusColor.YELLOW);
        // A zero delay asks for the refresh right away
        this.main.scheduleRefresh(0L);
    }
}
