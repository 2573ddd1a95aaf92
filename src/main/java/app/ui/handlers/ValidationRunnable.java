package app.ui.handlers;

import app.model.AccountCallback;
import br.com.telletec.taxion.ui.ActValidation;

public class ValidationRunnable implements Runnable {
    public final ActValidation validation;
    public final String value;

    public ValidationRunnable(ActValidation validation, String value) {
        this.validation = validation;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.validation.screen == 0) {
            this.validation.userController.validateAccount(0, AccountCallback.AccountRequest.VALIDATE_ACCOUNT, this.value, this.validation.contactValue, true);
        } else {
            this.validation.userController.validateUserUpdate(0, AccountCallback.AccountRequest.VALIDATE_UPDATE_USER, this.value, true);
        }
    }
}
