package app.ui.handlers;

import br.com.telletec.taxion.ui.ActDispatch;

/**
 * Marks the dispatch screen as resumed, so controller callbacks show their dialogs at once, and
 * shows the dialog that DispatchControllerListener kept in pendingDialog while the screen was
 * away.
 */
public class ResumeRunnable implements Runnable {
    public final ActDispatch dispatch;

    public ResumeRunnable(ActDispatch dispatch) {
        this.dispatch = dispatch;
    }

    @Override
    public void run() {
        dispatch.canShowDialog = true;
        if (dispatch.pendingDialog != null) {
            dispatch.showDialog(dispatch.pendingDialog.priority, dispatch.pendingDialog.hint,
                    dispatch.pendingDialog.label, dispatch.pendingDialog.placeholder);
            dispatch.pendingDialog = null;
        }
    }
}
