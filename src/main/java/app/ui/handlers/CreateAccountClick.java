/*
 * Validates the create-account form on a click and either starts an account request or shows a
 * message saying what is missing. With modeScreen 1 the screen goes through three stages: stage 1
 * sends the cleaned cellphone, stage 2 sends the four-digit PIN, and stage 3 sends the name and
 * email, each as a task passed to runOnUiThread. Any other mode checks a single form and then asks
 * the user to confirm the cellphone in a yes/no dialog. Checks run in order and stop at the first
 * failure, so only one message shows at a time.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.EditText;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActCreateAccount;

import java.util.Random;
import java.util.regex.Pattern;

import app.model.AccountCallback.AccountRequest;
import app.model.UserProfile;
import app.util.AppUtils;
import common.text.StringUtils;

public class CreateAccountClick implements View.OnClickListener {
    public final ActCreateAccount account;

    public CreateAccountClick(ActCreateAccount account) {
        this.account = account;
    }

    @Override
    public void onClick(View v) {
        // Stages 2 and 3 send this validate request, while stage 1 passes CREATE_ACCOUNT instead.
        AccountRequest accountAction = AccountRequest.ACCOUNT_VALIDATE_USER;
        if(account.modeScreen == 1) {
            if(account.stage == ActCreateAccount.Stage.STAGE_1) {
                if(!StringUtils.textEquals(account.cellphoneCadInput, "")) {
                    UserProfile profile = new UserProfile();
                    // Strips parentheses, dashes and spaces, so "(11) 98765-4321" becomes
                    // "11987654321". Status 1 marks this as the first stage's request.
                    profile.cellphone = account.cellphoneCadInput.getText().toString().replaceAll("\\(", "")
                            .replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                    profile.status = 1;
                    // The click handler already runs on the UI thread, so Activity.runOnUiThread
                    // runs the task at once.
                    account.runOnUiThread(new AccountRequestTask(account, AccountRequest.CREATE_ACCOUNT, profile));
                } else {
                    account.messageDialog.showSimple(2131230992, false, false);
                    account.messageDialog.setInfoText("Informe o número do telefone de cadastro!");
                    account.messageDialog.setNegativeButton(2, account.getString(R.string.lbl_ok));
                }
            } else if(account.stage == ActCreateAccount.Stage.STAGE_2) {
                // Joins the four PIN boxes in order, so digits 1, 2, 3 and 4 give "1234". If
                // isNumeric rejects the result, the click does nothing and shows no message.
                String pinCode = account.pinDigit1.getText().toString().concat(account.pinDigit2.getText().toString()
                        .concat(account.pinDigit3.getText().toString().concat(account.pinDigit4.getText().toString())));
                if (AppUtils.isNumeric(pinCode)) {
                    UserProfile profile = new UserProfile();
                    profile.cellphone = account.cellphoneCadInput.getText().toString().replaceAll("\\(", "")
                            .replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
                    // The PIN travels in the rating field as an int, so "0123" is stored as 123.
                    profile.rating = Integer.parseInt(pinCode);
                    profile.status = 2;
                    account.runOnUiThread(new AccountCreateTask(account, accountAction, profile, true));
                }
            } else if(account.stage == ActCreateAccount.Stage.STAGE_3) {
                Boolean valid = false;
                EditText currentField = null;
                // Password checks apply only when no Facebook value is set. With one set, a name
                // alone passes.
                if (StringUtils.textEquals(account.stageNameInput, "")) {
                    account.messageDialog.showSimple(2131230903, false, false);
                    account.messageDialog.hideAfter(account.getString(R.string.lbl_msg_enter_your_name), -1, 3000, null);
                    currentField = account.stageNameInput;
                } else if(account.userData.facebook == null && StringUtils.textEquals(account.stagePasswordInput, "")) {
                    account.messageDialog.showSimple(2131230903, false, false);
                    account.messageDialog.hideAfter(account.getString(R.string.lbl_password_invalid), -1, 3000, null);
                    currentField = account.stagePasswordInput;
                } else if(account.userData.facebook == null && StringUtils.textLength(account.stagePasswordInput) < 4) {
                    account.messageDialog.showSimple(2131230903, false, false);
                    account.messageDialog.hideAfter(account.getString(R.string.msg_create_account_1), -1, 4000, null);
                    // Selects the whole password so retyping replaces it. Fewer than 4 characters
                    // fails, for example "abc".
                    account.stagePasswordInput.selectAll();
                    currentField = account.stagePasswordInput;
                } else {
                    valid = true;
                }
                if (!valid) {
                    // Every failing branch sets currentField, so it is never null here.
                    currentField.requestFocus();
                    return;
                }
                UserProfile profile = new UserProfile();
                profile.name = account.stageNameInput.getText().toString();
                profile.email = account.stageEmailInput.getText().toString();
                // A random four-digit string padded with zeros: 7 becomes "0007", and 9999 stays
                // "9999".
                profile.avatarUrl = String.format("%04d", new Random().nextInt(10000));
                profile.facebook = account.userData.facebook;
                // Cellphone and rating come from userData rather than from this stage's inputs.
                profile.cellphone = account.userData.getCellphone();
                profile.rating = account.userData.rating;
                profile.status = 3;
                account.runOnUiThread(new AccountCreateTask(account, accountAction, profile, false));
            }
        } else {
            EditText pf = null;
            Boolean valid = false;
            if (StringUtils.textEquals(account.nameInput, "")) {
                account.messageDialog.showSimple(2131230903, false, false);
                account.messageDialog.hideAfter(account.getString(R.string.lbl_msg_enter_your_name), -1, 3000, null);
                pf = account.nameInput;
            } else if (account.cellphoneInput.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").equals("")) {
                account.messageDialog.showSimple(2131230903, false, false);
                account.messageDialog.hideAfter(account.getString(R.string.lbl_msg_enter_your_cellphone), -1, 3000, null);
                pf = account.cellphoneInput;
            } else if (account.cellphoneInput.getText().toString().replace("(", "").replace(")", "").replace("-", "").replace(" ", "").length() < 8) {
                account.messageDialog.showSimple(2131230903, false, false);
                account.messageDialog.hideAfter(account.getString(R.string.lbl_cellphone_invalid), -1, 3000, null);
                pf = account.cellphoneInput;
            } else if (!StringUtils.textEquals(account.emailInput, "") && !Pattern.compile("^[\\w-]+(\\.[\\w-]+)*@([\\w-]+\\.)+[a-zA-Z]{2,7}$").matcher(account.emailInput.getText().toString().trim()).find()) {
                account.messageDialog.showSimple(2131230903, false, false);
                account.messageDialog.hideAfter(account.getString(R.string.lbl_email_invalid), -1, 3000, null);
                account.emailInput.selectAll();
                pf = account.emailInput;
            } else if (account.userData.facebook == null && StringUtils.textEquals(account.passwordInput, "")) {
                account.messageDialog.showSimple(2131230903, false, false);
                account.messageDialog.hideAfter(account.getString(R.string.lbl_password_invalid), -1, 3000, null);
                pf = account.passwordInput;
            } else if (account.userData.facebook == null && StringUtils.textLength(account.passwordInput) < 4) {
                account.messageDialog.showSimple(2131230903, false, false);
                account.messageDialog.hideAfter(account.getString(R.string.msg_create_account_1), -1, 4000, null);
                account.passwordInput.selectAll();
                pf = account.passwordInput;
            } else {
                valid = true;
            }

            if(!valid) {
                pf.setFocusable(true);
            }

            if(valid) {
                // Valid input is not sent from here. The dialog shows the number as typed, with
                // its formatting, and asks yes or no.
                String cel = account.cellphoneInput.getText().toString();
                account.messageDialog.showSimple(2131230992, false, false);
                account.messageDialog.setInfoText(account.getString(R.string.msg_create_account_3, cel));
                account.messageDialog.setPositiveButton(2, account.getString(R.string.lbl_yes));
                account.messageDialog.setNegativeButton(2, account.getString(R.string.lbl_no));
            }
        }
    }

}
