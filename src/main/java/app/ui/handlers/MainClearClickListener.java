package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class MainClearClickListener implements View.OnClickListener {

    private final ActMain main;

    public MainClearClickListener(ActMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // map can be null, so only that call is skipped; the status turns yellow and a refresh is
        // asked for right away
        if (this.main.map != null) {
            this.main.map.d();
        }
        this.main.setStatusColor(ActMain.StatusColor.YELLOW);
        this.main.scheduleRefresh(0L);
    }
}
