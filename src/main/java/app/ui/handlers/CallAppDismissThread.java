/*
 * Runs on its own thread, waits about 600 ms, then dismisses the activity's progress dialog and
 * finishes the activity. An interrupt only cuts the wait short.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCallApp;

public class CallAppDismissThread extends Thread {
    public final ActCallApp callAppActivity;

    public CallAppDismissThread(ActCallApp activity){
        super();
        callAppActivity = activity;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
        }
        callAppActivity.progressDialog.dismiss();
        callAppActivity.finish();
    }
}
