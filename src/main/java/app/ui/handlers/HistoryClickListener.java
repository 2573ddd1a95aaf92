/*
 * Click handler that switches the dispatch screen to its history view.
 */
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

        // Menu and layout are set to HISTORY while the details panel and footer are hidden, with
        // false as the panel call's second argument.
        this.dispatch.setMenuType(DispatchStatus.DispatchFilter.HISTORY);
        this.dispatch.setLayoutType(DispatchStatus.DispatchPhase.HISTORY);
        this.dispatch.setDetailsType(DispatchStatus.PanelMode.GONE, false);
        this.dispatch.setFooterType(DispatchStatus.ButtonType.GONE);

    }
}
