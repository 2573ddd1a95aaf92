/*
 * Repeats ActSolicitation.validateAndConfirm for the retry task's activity, passing false and the
 * task's data cast to Integer.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActSolicitation;

public class RetryRunnable implements Runnable {

    public final SolicitationRetryTask retryTask;

    public RetryRunnable(SolicitationRetryTask task) {
        this.retryTask = task;
    }

    @Override
    public void run() {
        ActSolicitation
                .validateAndConfirm(retryTask.listener.activity, false, (Integer) retryTask.data);
    }
}
