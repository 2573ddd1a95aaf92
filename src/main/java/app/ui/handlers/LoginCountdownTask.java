/*
 * Drives the countdown before the SMS forwarding label can be used again. Each tick measures the
 * time since loginActivity.startTimeSms and shows what is left in subtitle3. Once two minutes have
 * passed, it enables the label, resets the text and cancels countdownTimer.
 */
package app.ui.handlers;

import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;
import app.util.AppUtils;

import java.util.TimerTask;

public class LoginCountdownTask extends TimerTask {

    public final ActLoginNew loginActivity;

    public LoginCountdownTask(ActLoginNew loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void run() {
        // The whole tick runs on the UI thread, because it enables the label and changes its
        // color.
        loginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long activeTime = System.currentTimeMillis();
                long timeForward = activeTime - loginActivity.startTimeSms;
                // Two-minute wait before the label is enabled again
                if (timeForward <= 120000L) {
                    // elapsedTime holds the remaining milliseconds. For example, if 30000 ms have
                    // passed since startTimeSms, 90000 ms goes to AppUtils.formatTime.
                    long elapsedTime = 120000L - timeForward;
                    String timeText = AppUtils.formatTime(elapsedTime);
                    loginActivity.subtitle3.post(new LoginTextRunnable(loginActivity, timeText));
                } else {
                    loginActivity.smsForwardingLabel.setEnabled(true);
                    loginActivity.smsForwardingLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.black));
                    loginActivity.subtitle3.post(new LoginTextRunnable(loginActivity, "02:00"));
                    // Stops further ticks, so the label is re-enabled only once.
                    loginActivity.countdownTimer.cancel();
                }
            }
        });
    }
}
