/*
 * Reacts to account events during sign-up, all routed through onError; the other callbacks do
 * nothing. A new-account event with status 1 advances the activity to stage 2; any other status
 * opens the validation screen. An SMS forwarding event hides the forwarding text and restarts the
 * stage timer. A validate-user event moves to stage 3 on status 2 or finishes on status 3. Each
 * stage change is written to the activity's stage field before the UI runnables that receive it
 * are queued.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.model.AccountCallback;
import app.model.UserProfile;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;
import br.com.telletec.taxion.ui.StageUpdateRunnable;
import br.com.telletec.taxion.ui.ActValidation;
import br.com.telletec.taxion.ui.App;

public class CreateAccountCallback implements AccountCallback {

    public final ActCreateAccount activity;

    public CreateAccountCallback(ActCreateAccount activity) {

        this.activity = activity;
    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest request, String message, String data) {

    }

    @Override
    public void onLogout(LogoutResult result) {

    }

    @Override
    public void onError(AccountEvent event, Object source) {

        Intent intent;
        switch (event) {
            case NEW_ACCOUNT:
                UserProfile accountData = (UserProfile) source;
                // Status 1 stores the profile's cellphone into userData.name, then queues both the
                // stage runnable and the stage task for stage 2 on the UI thread.
                if (accountData.status == 1) {
                    activity.userData.name = accountData.getCellphone();
                    activity.stage = ActCreateAccount.Stage.STAGE_2;
                    activity.runOnUiThread(new StageUpdateRunnable(activity, activity.stage));
                    activity.runOnUiThread(new StageUpdateTask(activity, activity.stage));
                } else {
                    // Account needs validation: open the validation screen with the entered data
                    String email = activity.emailInput.getText().toString(), cellphone = activity.cellphoneInput.getText().toString()
                        .replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", ""), password = activity.passwordInput.getText().toString();
                    // The cellphone passed here has parentheses, dashes and spaces stripped, so
                    // "(11) 9999-0000" is sent as "1199990000". The validation screen's result
                    // comes back to the activity under request code 310.
                    intent = new Intent(activity, ActValidation.class);
                    intent.putExtra("email", email);
                    intent.putExtra("cellphone", cellphone);
                    intent.putExtra("password", password);
                    intent.putExtra("screen", 0);
                    activity.startActivityForResult(intent, 310);
                }
                break;
            case SMSFORWARDING:
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        activity.smsForwardingText.setVisibility(View.GONE);
                        activity.smsForwardingText.setTextColor(ContextCompat.getColor(App.instance, R.color.gray_dark));
                    }
                });
                // Records the current time as the stage start before restarting the activity's
                // timer.
                activity.stageStartTime = System.currentTimeMillis();
                ActCreateAccount.restartTimer(activity);
                break;
            case ACCOUNT_VALIDATE_USER:
                UserProfile profileData = (UserProfile) source;
                // Statuses other than 2 and 3 change nothing.
                switch (profileData.status) {
                    case 2:
                        activity.userData.rating = profileData.rating;
                        activity.stage = ActCreateAccount.Stage.STAGE_3;
                        activity.runOnUiThread(new StageUpdateRunnable(activity, activity.stage));
                        activity.runOnUiThread(new StageUpdateTask(activity, activity.stage));
                        break;
                    case 3:
                        activity.userData.avatarUrl = profileData.avatarUrl;
                        activity.finishWithResult(true, profileData.getCellphone(), profileData.avatarUrl);
                        break;
                }
                break;
        }
    }

    @Override
    public void onValidated(boolean callHandled) {

    }
}
