/*
 * Routes account results and errors from the login screen to the next screen. CONFIRM_SMS opens
 * the validation screen for a result, and SUCESS finishes login with result 1. INVALID_USER with a
 * profile starts account creation, and PASSWORD_INVALID with a string opens the forgot-password
 * screen. Other results and events, validation and logout do nothing.
 */
package app.ui.handlers;

import android.content.Intent;

import br.com.telletec.taxion.ui.ActForgotPassword;
import br.com.telletec.taxion.ui.ActLogin;
import br.com.telletec.taxion.ui.ActValidation;

import app.model.AccountCallback;
import app.model.UserProfile;

    public class LoginNavigationCallback implements AccountCallback {

    private final ActLogin login;

    public LoginNavigationCallback(ActLogin login) {
        this.login = login;
    }

    @Override
    public void onRequestCompleted(AccountResult result, AccountRequest request, String cellphone, String email) {
        switch (result) {
            case CONFIRM_SMS:
                String phone = null;
                if (!login.idField.getText().toString().contains("@")) {
                    phone = login.idField.getText().toString();
                    email = "";
                } else {
                    email = login.idField.getText().toString();
                }
                String password = login.passwordField.getText().toString();
                Intent intent = new Intent(login, ActValidation.class);
                // Null values become empty strings, so the email and cellphone extras are never
                // null.
                intent.putExtra("email", email == null ? "" : email);
                intent.putExtra("cellphone", phone != null ? phone : "");
                intent.putExtra("password", password);
                intent.putExtra("screen", 0);
                // Request code 210 lets the login screen recognise the validation result when it
                // returns.
                login.startActivityForResult(intent, 210);
                break;
            case SUCESS:
                int noResult = ActLogin.noResult;
                login.finishWithResult(1);
                break;
        }
    }

    @Override
    public void onValidated(boolean isValidation) {
    }

    @Override
    public void onError(AccountEvent event, Object extra) {
        switch (event) {
            case INVALID_USER:
                // extra is cast to UserProfile here and to String below, so any other type throws
                // ClassCastException.
                if (extra != null) {
                    ActLogin.startCreateAccount(login, (UserProfile) extra);
                }
                break;
            case PASSWORD_INVALID:
                if (extra != null) {
                    String validate = (String) extra;
                    int noResult = ActLogin.noResult;
                    Intent intent = new Intent(login, ActForgotPassword.class);
                    intent.putExtra("validate", validate);
                    login.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onLogout(LogoutResult result) {
    }
}
