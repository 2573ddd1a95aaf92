package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;

import app.model.DispatchStatus;

public class HistoryClickListener implements View.OnClickListener {

    public final ActDispatch dispatch;

    public HistoryClickListener(final ActDispatch dispatch) {

        this.dispatch = dispatch;

    }

    public void onClick(final View v) {

        // Switches the screen to history: menu and layout in history mode, details panel and
        // footer buttons hidden.
        this.dispatch.setMenuMode(DispatchStatus.DispatchFilter.HISTORY);
        this.dispatch.setLayoutMode(DispatchStatus.DispatchPhase.HISTORY);
        this.dispatch.setDetailsMode(DispatchStatus.PanelMode.GONE, false);
        this.dispatch.setFootMode(DispatchStatus.ButtonType.GONE);

    }
}
