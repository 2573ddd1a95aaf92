/*
 * Prepares the account-creation screen for a stage chosen by the Stage ordinal, moving focus and
 * the keyboard and, on ordinal 1, restarting the countdown.
 */
package app.ui.handlers;

import br.com.telletec.taxion.ui.ActCreateAccount;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;

public class StageUpdateTask implements Runnable {
    private final ActCreateAccount account;
    private final ActCreateAccount.Stage step;

    
    public StageUpdateTask(ActCreateAccount activity, ActCreateAccount.Stage stage) {
        this.account = activity;
        this.step = stage;
    }

    @Override
    public void run() {
        int ordinal = step.ordinal();
        // Ordinal 0 hides the keyboard through the name input and moves focus to the cellphone
        // input.
        if (ordinal == 0) {
            AppUtils.hideKeyboard(App.instance, account.stageNameInput);
            account.cellphoneCadInput.requestFocus();
        } else if (ordinal != 1) {
            // Any ordinal other than 0, 1 or 2 does nothing.
            if (ordinal != 2) {
                return;
            }
            // Ordinal 2 shows the entered number, formatted, in a disabled cellphone field,
            // focuses the name input and hides the keyboard.
            account.stageNameInput.requestFocus();
            account.stageCellphoneInput.setText(AppUtils.formatPhone(account.cellphoneCadInput.getText().toString()));
            account.stageCellphoneInput.setEnabled(false);
            AppUtils.hideKeyboard(App.instance, account.stageNameInput);
        } else {
            // ClockTask measures elapsed time from stageStartTime, so stamping it before
            // restartTimer makes the countdown start at the full two minutes.
            account.stageStartTime = System.currentTimeMillis();
            account.titleStage2.setText(AppUtils.formatPhone(account.cellphoneCadInput.getText().toString()));
            ActCreateAccount.restartTimer(account);
            AppUtils.showKeyboard(App.instance, account.pinDigit1);
            account.pinDigit1.requestFocus();
        }
    }
}
