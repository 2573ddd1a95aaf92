/*
 * Reacts to account request results and events for the login screen, moving ActLoginNew between
 * stages, validating or creating accounts through its userController, and opening follow-up
 * screens. Both callbacks switch on enum ordinals, so each case depends on the enums' declaration
 * order. loginData on the activity is shared state that the cases fill in across calls. Any
 * onError case that ends with break, rather than return, also posts a LoginStageUpdater for the
 * current stage after its StageSwitcher.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.model.AccountCallback;
import app.model.UserProfile;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.StageSwitcher;
import br.com.telletec.taxion.ui.ActValidation;
import br.com.telletec.taxion.ui.App;

/**
 * Holds the login activity whose fields every callback reads and writes.
 */
public class LoginCallback implements AccountCallback {
    public final ActLoginNew activity;

    public LoginCallback(ActLoginNew activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest request, String extra, String flag) {
        // Only ordinals 0 and 2 act; other results are ignored.
        switch (result.ordinal()) {
            case 0:
                // Copies the session user's cellphone to loginController before the refresher runs
                // on the UI thread.
                activity.loginController.cellphone = App.session.user.cellphone;
                activity.runOnUiThread(new LocationRefresher(activity, -1, true, true));
                break;
            case 2:
                if (activity.getString(R.string.code_business).equals("ME")) {
                    UserProfile profile;
                    profile = new UserProfile();
                    // Strips parentheses, dashes and spaces, e.g. (12) 3456-7890 becomes
                    // 1234567890.
                    profile.cellphone = activity.cellphoneCadField.getText().toString().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                    profile.avatarUrl = "";
                    profile.points = 1;
                    profile.status = 1;
                    // Only the ME business creates an account here, with points and status both 1
                    // and an empty avatarUrl.
                    activity.userController.newUser(0, AccountRequest.CREATE_ACCOUNT, profile, false);
                }
                break;
        }
    }

    /**
     * Logout results are ignored.
     */
    @Override
    public void onLogout(LogoutResult result) {
    }

    @Override
    public void onValidated(boolean yes) {
    }

    @Override
    public void onError(AccountEvent event, Object data) {
        switch (event.ordinal()) {
            case 2: {
                UserProfile profile = (UserProfile) data;
                // Clears any guid that case 13 left in the numberField tag.
                activity.numberField.setTag(null);
                if (profile.status == 1) {
                    // An "ME" account with an empty email is validated right away with code -999
                    // and the cellphone instead of going to STAGE_2.
                    if (activity.getString(R.string.code_business).equals("ME") && profile.getEmail().equals("")) {
                        activity.loginData.cellphone = profile.getCellphone();
                        activity.loginData.email = profile.getEmail();
                        activity.loginData.avatarUrl = "";
                        // Returns, so no stage update is posted.
                        activity.userController.accountValidate(0, AccountRequest.VALIDATE_ACCOUNT, String.valueOf(-999), profile.getCellphone(), true);
                        return;
                    }
                    activity.loginData.cellphone = profile.getCellphone();
                    activity.loginData.email = profile.getEmail();
                    // activity.stage is set first because the LoginStageUpdater at the end of
                    // onError reads it.
                    activity.stage = ActLoginNew.Stage.STAGE_2;
                    activity.runOnUiThread(new StageSwitcher(activity, activity.stage));
                    break;
                }
                // If status is not 1, a profile without a Facebook id is validated with its code
                // (rating) and email. A Facebook profile opens ActValidation with request code 310.
                if (profile.facebook == null) {
                    activity.userController.accountValidate(0, AccountRequest.VALIDATE_ACCOUNT, String.valueOf(profile.rating), profile.getEmail(), true);
                    return;
                }
                // Account still has to be validated, hand over to the validation screen
                Intent intent = new Intent(activity, ActValidation.class);
                intent.putExtra("email", profile.getEmail());
                // Same stripping as in onRequestCompleted, so ActValidation gets the number
                // without parentheses, dashes or spaces.
                intent.putExtra("cellphone", profile.getCellphone().replaceAll("\\(", "").replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", ""));
                intent.putExtra("password", profile.avatarUrl);
                intent.putExtra("screen", 0);
                activity.startActivityForResult(intent, 310);
                return;
            }
            case 3: {
                // Posted before LoginRunnable2, so the continue button is hidden before that
                // runnable runs on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.continueButton.setVisibility(View.GONE);
                    }
                });
                // Rebuilds a profile from loginData, copying cellphone, email, avatarUrl and
                // facebook, for LoginRunnable2.
                UserProfile place = new UserProfile();
                place.cellphone = activity.loginData.getCellphone();
                place.email = activity.loginData.getEmail();
                place.avatarUrl = activity.loginData.avatarUrl;
                place.facebook = activity.loginData.facebook;
                activity.runOnUiThread(new LoginRunnable2(activity, place));
                return;
            }
            case 4:
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.smsForwardingLabel.setEnabled(false);
                        activity.smsForwardingLabel.setTextColor(ContextCompat.getColor(App.instance, R.color.gray_dark));
                    }
                });
                activity.startTimeSms = System.currentTimeMillis();
                ActLoginNew.startCountdown(activity);
                return;
            case 5: {
                UserProfile profile = (UserProfile) data;
                // loginData keeps name, email and facebook for both business types.
                activity.loginData.name = profile.getName();
                activity.loginData.email = profile.getEmail();
                activity.loginData.facebook = profile.facebook;
                // Non-ME businesses go to STAGE_3_2; ME keeps the copied data but changes no stage
                // and posts nothing.
                if (!activity.getString(R.string.code_business).equals("ME")) {
                    activity.stage = ActLoginNew.Stage.STAGE_3_2;
                    activity.runOnUiThread(new StageSwitcher(activity, activity.stage));
                    break;
                } else {
                    return;
                }
            }
            case 7:
                // data must be an Integer here; the cast unboxes it, so null throws.
                int newVersion = (int) data;
                if (newVersion == 1) {
                    // Value 1 shows an expired-version dialog with exit and update buttons, both
                    // tagged 15; 2 only sets newVersion to 1; any other value does nothing.
                    activity.messageDialog.showSimple(R.drawable.bg_modal, false, false);
                    activity.messageDialog.setInfoText(activity.getString(R.string.msg_version_expired));
                    activity.messageDialog.setPositiveButton(15, activity.getString(R.string.lbl_exit));
                    activity.messageDialog.setNegativeButton(15, activity.getString(R.string.lbl_update));
                } else if (newVersion == 2) {
                    activity.newVersion = 1;
                }
                return;
            case 10: {
                // Only non-null data, which must be a String, opens ActForgotPassword with it as
                // the validate extra.
                if (data != null) {
                    Intent intent = new Intent(activity, ActForgotPassword.class);
                    intent.putExtra("validate", (String) data);
                    activity.startActivity(intent);
                }
                return;
            }
            case 12: {
                UserProfile profile = (UserProfile) data;
                // Status 2 stores the code and moves to STAGE_3, and 3 shows the login data. Any
                // other status is ignored.
                switch (profile.status) {
                    case 2:
                        activity.loginData.rating = profile.rating;
                        activity.stage = ActLoginNew.Stage.STAGE_3;
                        activity.runOnUiThread(new StageSwitcher(activity, activity.stage));
                        break;
                    case 3:
                        // Status 3 logs in with the profile and returns, so no stage update is
                        // posted.
                        ActLoginNew.runLogin(activity, profile);
                        return;
                    default:
                        return;
                }
                // Reached only from status 2, leading to the LoginStageUpdater below.
                break;
            }
            case 13: {
                UserProfile profile = (UserProfile) data;
                // A null profile, or any points or status other than 1, is ignored. The guid is kept
                // both in loginData and in the numberField tag.
                if (profile != null && profile.points == 1 && profile.status == 1) {
                    activity.loginData.email = profile.getEmail();
                    activity.loginData.cellphone = profile.getCellphone();
                    activity.loginData.guid = profile.guid;
                    activity.numberField.setTag(profile.guid);
                    activity.stage = ActLoginNew.Stage.STAGE_2_2;
                    activity.runOnUiThread(new StageSwitcher(activity, activity.stage));
                    break;
                } else {
                    return;
                }
            }
            case 14: {
                UserProfile profile = (UserProfile) data;
                activity.loginData.name = profile.getName();
                activity.loginData.email = profile.getEmail();
                activity.loginData.facebook = profile.facebook;
                // Same ME shortcut as case 2: an empty email validates at once with -999 and the
                // cellphone, skipping STAGE_3_2.
                if (activity.getString(R.string.code_business).equals("ME") && profile.getEmail().equals("")) {
                    activity.loginData.cellphone = profile.getCellphone();
                    activity.loginData.avatarUrl = "";
                    activity.userController.accountValidate(0, AccountRequest.VALIDATE_ACCOUNT, String.valueOf(-999), profile.getCellphone(), true);
                    return;
                }
                activity.stage = ActLoginNew.Stage.STAGE_3_2;
                activity.runOnUiThread(new StageSwitcher(activity, activity.stage));
                break;
            }
            default:
                return;
        }
        // Runs after the StageSwitcher posted above, for every case that breaks out of the switch.
        activity.runOnUiThread(new LoginStageUpdater(activity, activity.stage));
    }
}
