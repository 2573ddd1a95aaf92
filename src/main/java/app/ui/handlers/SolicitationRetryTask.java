/*
 * Timer task that holds a SolicitationListener and a payload and, when it fires, posts a
 * RetryRunnable onto the activity's UI thread.
 */
package app.ui.handlers;

import java.util.TimerTask;

public class SolicitationRetryTask extends TimerTask {

  public final SolicitationListener listener;
  public final Object data;

  public SolicitationRetryTask (SolicitationListener listener, Object data) {
    this.listener = listener;
    this.data = data;
  }

  @Override
  public void run() {
    listener.activity.runOnUiThread(new RetryRunnable(this));
  }

}
