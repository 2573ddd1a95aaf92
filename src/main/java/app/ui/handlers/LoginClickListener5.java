/*
 * Handles the login screen's main button, choosing between a staged sign-up flow and a direct
 * login. When the password field is empty and modeScreen is 1, the current Stage picks the step:
 * request a code, validate a four-digit code, log in with a code, or submit full registration.
 * Otherwise the cellphone-or-email field and the password are checked, normalised and passed to
 * runLogin. Each step hands a UserProfile either to runLogin or to a LoginRunnable3 or
 * AccountValidateRunnable posted to the UI thread, with status set to 1, 2 or 3 in stages 1, 2 and
 * 3.
 */
package app.ui.handlers;

import android.view.View;

import app.model.AccountCallback;
import app.model.UserProfile;
import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import common.text.StringUtils;

import java.security.SecureRandom;
import java.util.Locale;

public class LoginClickListener5 implements View.OnClickListener {
    public final ActLoginNew loginActivity;

    public LoginClickListener5(ActLoginNew activity){
        loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        UserProfile request = new UserProfile();
        boolean isValid = true;
        // An empty password selects the staged flow; if modeScreen is not 1 or no stage matches,
        // the click does nothing.
        if(StringUtils.textEquals(loginActivity.passwordCadField, "")){
            if(loginActivity.modeScreen == 1){
                if(loginActivity.stage == ActLoginNew.Stage.STAGE_1){
                    // Stage 1 needs a phone or email; an empty field shows a warning dialog and
                    // stops.
                    if(StringUtils.textEquals(loginActivity.cellphoneCadField, "")){
                        loginActivity.messageDialog.showSimple(R.drawable.ic_warning, false, false);
                        loginActivity.messageDialog.setInfoText("Informe o número do telefone de cadastro!");
                        loginActivity.messageDialog.setNegativeButton(2,
                                loginActivity.getString(R.string.lbl_ok));
                        return;
                    }
                    UserProfile login;
                    // When the code_business resource is ME and the entry has no @, the phone is
                    // logged in directly instead of creating an account, with an empty avatarUrl.
                    if(loginActivity.getString(R.string.code_business).equals("ME") &&
                            !StringUtils.contains(loginActivity.cellphoneCadField, "@")){
                        login = new UserProfile();
                        // Phone normalisation strips parentheses, hyphens and spaces, so (11)
                        // 98765-4321 becomes 11987654321.
                        login.cellphone = loginActivity.cellphoneCadField.getText().toString().replaceAll("\\(", "")
                                .replaceAll("\\)", "").replaceAll("-","")
                                .replaceAll(" ", "");
                        login.avatarUrl = "";
                        loginActivity.runLogin(loginActivity, login);
                        return;
                    }
                    login = new UserProfile();
                    // An @ marks the entry as an email, which is stored without spaces and
                    // lower-cased with Locale.ROOT so the result does not depend on the device
                    // locale.
                    if(!StringUtils.contains(loginActivity.cellphoneCadField, "@")) {
                        login.cellphone = loginActivity.cellphoneCadField.getText().toString().replaceAll("\\(", "")
                                .replaceAll("\\)", "").replaceAll("-","")
                                .replaceAll(" ", "");
                    } else {
                        login.email = loginActivity.cellphoneCadField.getText()
                                .toString().replaceAll(" ", "").toLowerCase(Locale.ROOT);
                    }
                    // Points and status are both 1 for the CREATE_ACCOUNT request sent from this
                    // stage.
                    login.points = 1;
                    login.status = 1;
                    loginActivity.runOnUiThread(new LoginRunnable3(loginActivity,
                            AccountCallback.AccountRequest.CREATE_ACCOUNT, login));
                    return;
                }
                if(loginActivity.stage == ActLoginNew.Stage.STAGE_2){
                    UserProfile login = new UserProfile();
                    // The code is the four single-digit fields joined in order, so 1, 2, 3 and 4
                    // give 1234; a code that AppUtils.isValidPin rejects ends the click silently.
                    String code = loginActivity.nOneText.getText().toString() +
                            loginActivity.nTwoText.getText().toString() +
                            loginActivity.nThreeText.getText().toString() +
                            loginActivity.nFourText.getText().toString();

                    if(!AppUtils.isValidPin(code)){
                        return;
                    }
                    if(!StringUtils.contains(loginActivity.cellphoneCadField, "@")){
                        login.cellphone = loginActivity.cellphoneCadField.getText().toString().replaceAll("\\(", "")
                                .replaceAll("\\)", "").replaceAll("-","")
                                .replaceAll(" ", "");
                    } else {
                        login.email = loginActivity.cellphoneCadField.getText()
                                .toString().replaceAll(" ", "").toLowerCase(Locale.ROOT);
                    }
                    // The code travels as an int in rating, so leading zeros drop: 0123 is sent as
                    // 123.
                    login.rating = Integer.parseInt(code);
                    login.status = 2;
                    loginActivity.runOnUiThread(new AccountValidateRunnable(loginActivity,
                            AccountCallback.AccountRequest.ACCOUNT_VALIDATE_USER, login, true));
                    return;
                }
                if(loginActivity.stage == ActLoginNew.Stage.STAGE_2_2){
                    UserProfile login = new UserProfile();
                    String code = loginActivity.nOneText.getText().toString() +
                            loginActivity.nTwoText.getText().toString() +
                            loginActivity.nThreeText.getText().toString() +
                            loginActivity.nFourText.getText().toString();

                    // Stage 2_2 reads a guid from numberField's tag, which must be set, and sends
                    // the joined code as avatarUrl to runLogin without a PIN check.
                    login.guid = loginActivity.numberField.getTag().toString();
                    login.avatarUrl = code;
                    loginActivity.runLogin(loginActivity, login);
                    return;
                }
                if(loginActivity.stage == ActLoginNew.Stage.STAGE_3){
                    UserProfile login = new UserProfile();
                    // When validateFields returns false, the click stops before any profile is
                    // sent.
                    if (!loginActivity.validateFields(loginActivity)) {
                        return;
                    }

                    login.name = loginActivity.nameField.getText().toString();
                    login.email = loginActivity.emailField.getText().toString().toLowerCase();
                    login.cellphone = loginActivity.cellphoneField.getText().toString().replaceAll("\\(", "")
                            .replaceAll("\\)", "").replaceAll("-","")
                            .replaceAll(" ", "");
                    // With no password typed, a random four-digit string is generated and
                    // zero-padded by %04d, so 42 becomes 0042; otherwise the typed password goes
                    // into avatarUrl.
                    login.avatarUrl = StringUtils.textEquals(loginActivity.passwordField, "")?
                            String.format("%04d", new SecureRandom().nextInt(10000)):
                            loginActivity.passwordField.getText().toString();
                    login.facebook = loginActivity.loginData.facebook;
                    // Unlike stage 3_2, this stage also forwards loginData's rating and sets
                    // status 3 before validation.
                    login.rating = loginActivity.loginData.rating;
                    login.status = 3;
                    loginActivity.runOnUiThread(new AccountValidateRunnable(loginActivity,
                            AccountCallback.AccountRequest.ACCOUNT_VALIDATE_USER, login, false));
                    return;
                }
                // Stage 3_2 builds the same profile as stage 3 but, without rating or status,
                // creates the account directly through LoginRunnable3.
                if(loginActivity.stage == ActLoginNew.Stage.STAGE_3_2){
                    UserProfile login = new UserProfile();
                    if (!loginActivity.validateFields(loginActivity)) {
                        return;
                    }

                    login.name = loginActivity.nameField.getText().toString();
                    login.email = loginActivity.emailField.getText().toString().toLowerCase();
                    login.cellphone = loginActivity.cellphoneField.getText().toString().replaceAll("\\(", "")
                            .replaceAll("\\)", "").replaceAll("-","")
                            .replaceAll(" ", "");
                    login.avatarUrl = StringUtils.textEquals(loginActivity.passwordField, "")?
                            String.format("%04d", new SecureRandom().nextInt(10000)):
                            loginActivity.passwordField.getText().toString();
                    login.facebook = loginActivity.loginData.facebook;
                    loginActivity.runOnUiThread(new LoginRunnable3(loginActivity,
                            AccountCallback.AccountRequest.CREATE_ACCOUNT, login));
                    return;
                }
            }
            return;
        }
        // Direct login path: an empty username field shows an orange warning that hides after 3000
        // ms, and the click stops.
        if(StringUtils.textEquals(loginActivity.cellphoneCadField, "")){
            loginActivity.messageDialog.showSimple(R.drawable.ic_warning_orange, false, false);
            loginActivity.messageDialog.hideAfter(
                    loginActivity.getString(R.string.lbl_email_invalid),
                    -1, 3000, null);
            loginActivity.cellphoneCadField.setFocusable(true);
            isValid = false;
        } else if(StringUtils.textEquals(loginActivity.passwordCadField, "")){
            loginActivity.messageDialog.showSimple(R.drawable.ic_warning_orange, false, false);
            loginActivity.messageDialog.hideAfter(
                    loginActivity.getString(R.string.lbl_password_invalid),
                    -1, 3000, null);
            loginActivity.passwordCadField.setFocusable(true);
            isValid = false;
        }
        if(!isValid){
            return;
        }
        // An @ sends the field as a trimmed, lower-cased email; otherwise spaces, hyphens and
        // parentheses are removed to leave the bare phone number.
        if(StringUtils.contains(loginActivity.cellphoneCadField, "@")) {
            request.email = loginActivity.cellphoneCadField.getText()
                    .toString().trim().toLowerCase();
        } else {
            request.cellphone = (loginActivity.cellphoneCadField.getText().toString())
                    .replace(" ", "")
                    .replace("-", "")
                    .replace("(", "")
                    .replace(")", "")
                    .trim();
        }
        // The password travels in avatarUrl, the same field the staged flow uses for codes and
        // generated passwords.
        request.avatarUrl = loginActivity.passwordCadField.getText().toString();
        loginActivity.runLogin(loginActivity, request);
    }
}
