/*
 * Lets ActCreateAccount request a new SMS code only once two minutes have passed since
 * stageStartTime. Before that it shows a warning; after it, it runs CreateAccountSmsRunnable on
 * the UI thread.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class ResendCodeClickListener implements View.OnClickListener {
    private final ActCreateAccount account;

    public ResendCodeClickListener(ActCreateAccount account) {
        this.account = account;
    }

    @Override
    public void onClick(View view) {
        // For example, 90000 ms elapsed shows the warning, while 130000 ms starts the resend. A
        // click does not reset stageStartTime here.
        long elapsed = System.currentTimeMillis() - account.stageStartTime;
        // a new code may only be requested two minutes after the last one
        if (elapsed < 120000L) {
            account.messageDialog.showSimple(2131230903, false, false);
            account.messageDialog.hideAfter(account.getString(R.string.msg_warning_new_code), -1, 3000, null);
        } else {
            CreateAccountSmsRunnable runnable = new CreateAccountSmsRunnable(account);
            account.runOnUiThread(runnable);
        }
    }
}
