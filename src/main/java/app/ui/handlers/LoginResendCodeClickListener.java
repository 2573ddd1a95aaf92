/*
 * Resends the verification code from the new login screen and limits how often that can happen
 * using startTimeSms. It picks email or cellphone by stage and field content, then hands the
 * destination to ResendCodeRunnable on the UI thread.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;

import common.text.StringUtils;

public class LoginResendCodeClickListener implements View.OnClickListener {
    public final ActLoginNew loginNew;

    @Override
    public void onClick(View v) {
        // Requests within 120000 ms (two minutes) of startTimeSms are refused. At 90000 ms
        // elapsed, the warning shows for 3000 ms and the method returns; at 130000 ms it goes on
        // to resend.
        if (System.currentTimeMillis() - this.loginNew.startTimeSms < 120000L) {
            this.loginNew.messageDialog.showSimple(2131230903, false, false);
            this.loginNew.messageDialog.hideAfter(this.loginNew.getString(R.string.msg_warning_new_code), -1, 3000, null);
            return;
        }
        String destination;
        // In STAGE_2 an "@" in the field sends the code to the email, otherwise to the cellphone.
        // Other stages use loginData.cellphone.
        if (this.loginNew.stage == ActLoginNew.Stage.STAGE_2) {
            if (StringUtils.contains(this.loginNew.cellphoneCadField, "@")) {
                destination = this.loginNew.loginData.getEmail();
            } else {
                destination = this.loginNew.loginData.getCellphone();
            }
        } else {
            destination = this.loginNew.loginData.cellphone;
        }
        ActLoginNew actLoginNew = this.loginNew;
        // Only the destination is passed on; startTimeSms is not updated here.
        actLoginNew.runOnUiThread(new ResendCodeRunnable(actLoginNew, destination));
    }

    public LoginResendCodeClickListener(ActLoginNew loginNew2) {
        this.loginNew = loginNew2;
    }
}
