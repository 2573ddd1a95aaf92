/*
 * On a click, switches the dispatch screen's panel to DETAILS mode, passing true to
 * setDetailsType.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActDispatch;

import app.model.DispatchStatus;

public class DetailsClickListener implements View.OnClickListener {

    public final ActDispatch dispatch;

    public DetailsClickListener(final ActDispatch dispatch) {

        this.dispatch = dispatch;

    }

    @Override
    public void onClick(final View v) {

        this.dispatch.setDetailsType(DispatchStatus.PanelMode.DETAILS, true);

    }

}
