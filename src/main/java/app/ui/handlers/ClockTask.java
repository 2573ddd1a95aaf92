/*
 * Timer tick for the account-creation screen's two-minute countdown; each tick moves to the UI
 * thread, measures the time since the activity's stageStartTime and either shows the time left or
 * ends the countdown.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;
import br.com.telletec.taxion.ui.App;

import androidx.core.content.ContextCompat;

import app.util.AppUtils;

import java.util.TimerTask;

public class ClockTask extends TimerTask {
    private final ActCreateAccount account;

    
    public ClockTask(ActCreateAccount activity) {
        this.account = activity;
    }

    @Override
    public void run() {
        account.runOnUiThread(new Runnable() { 
            @Override
            public void run() {
                final long currentTime = System.currentTimeMillis();
                final long elapsedTime = currentTime - account.stageStartTime;

                // 120000 ms is two minutes; for example, 45000 ms elapsed leaves 75000 ms, which
                // AppUtils.formatTime turns into the text posted to titleStage3.
                if (elapsedTime <= 120000) {
                    long remainingTime = 120000 - elapsedTime;
                    final String formattedTime = AppUtils.formatTime(remainingTime);
                    account.titleStage3.post(new AccountTextSetter(account, formattedTime));
                } else {
                    // Once the limit has passed, the SMS forwarding text is shown in black, the
                    // title is set back to "02:00" and the shared timer is cancelled, so no more
                    // ticks follow.
                    account.smsForwardingText.setVisibility(View.VISIBLE);
                    account.smsForwardingText.setTextColor(ContextCompat.getColor(App.instance, R.color.black));
                    account.titleStage3.post(new AccountTextSetter(account, "02:00"));
                    account.timer.cancel();
                }
            }
        });
    }
}
