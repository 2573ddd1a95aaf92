/*
 * Runnable that prepares the new-login screen's fields for one stage, which is fixed at
 * construction. Stage 1 focuses the identifier entry. Stages 2 and 2_2 show the typed phone,
 * record when the SMS stage began, start the countdown and focus the code input after 500 ms.
 * Stage 3 copies the identifier into the email or cellphone field. Stage 3_2 fills in the profile
 * from loginData. Any other stage does nothing.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActLoginNew;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;

import java.util.Timer;

    public class LoginStageUpdater implements Runnable {

        private final ActLoginNew activity;
        private final ActLoginNew.Stage stage;

        public LoginStageUpdater(ActLoginNew activity, ActLoginNew.Stage stage) {
            this.activity = activity;
            this.stage = stage;
        }

        @Override
        public void run() {
                switch (stage) {
                    case STAGE_3:
                        activity.nameField.requestFocus();
                        if (activity.cellphoneCadField.getText().toString().contains("@")) {
                            activity.emailField.setText(activity.cellphoneCadField.getText().toString());
                            activity.setStageStyle(R.id.lytStageEmail, R.id.txtStageEmail, R.drawable.mol_bottom_cornes_enabled, R.color.gray_dark);
                            activity.emailField.setEnabled(false);
                            activity.emailField.setFocusable(false);
                            activity.findViewById(R.id.lytStageCellphone).setVisibility(View.GONE);
                        } else {
                            activity.cellphoneField.setText(AppUtils.formatPhone(activity.cellphoneCadField.getText().toString()));
                            activity.cellphoneField.setEnabled(false);
                            activity.findViewById(R.id.lytStageEmail).setVisibility(View.GONE);
                        }
                        AppUtils.showKeyboard(App.instance, activity.nameField);
                        break;
                    case STAGE_2:
                    case STAGE_2_2:
                        // The subtitle is replaced with the formatted number only for phone
                        // identifiers; for an email it keeps its current text.
                        if (!activity.cellphoneCadField.getText().toString().contains("@")) {
                            activity.subtitle2.setText(AppUtils.formatPhone(activity.cellphoneCadField.getText().toString()));
                        }
                        activity.startTimeSms = System.currentTimeMillis();
                        ActLoginNew.startCountdown(activity);
                        // focus the code input after a short delay
                        new Timer().schedule(new FocusInputTask(activity), 500L);
                        break;
                    case STAGE_1:
                        AppUtils.showKeyboard(App.instance, activity.nameField);
                        activity.cellphoneCadField.requestFocus();
                        break;
                    case STAGE_3_2:
                        activity.nameField.setText(activity.loginData.getName());
                        activity.emailField.setText(activity.loginData.getEmail());
                        // A non-null facebook value means name and email came from that login. The
                        // email field is locked and styled as enabled, the cellphone field becomes
                        // editable, lytStageCellphone is hidden and lblVisibleCellphone is shown.
                        if (activity.loginData.facebook != null) {
                            activity.setStageStyle(R.id.lytStageCellphone, R.id.txtStageCellphone, R.drawable.mol_middle_cornes, R.color.black);
                            activity.cellphoneField.setEnabled(true);
                            activity.emailField.setFocusable(true);
                            activity.cellphoneField.setFocusableInTouchMode(true);
                            activity.setStageStyle(R.id.lytStageEmail, R.id.txtStageEmail, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
                            activity.emailField.setEnabled(false);
                            activity.emailField.setFocusable(false);
                            activity.findViewById(R.id.lblVisibleCellphone).setVisibility(View.VISIBLE);
                            activity.findViewById(R.id.lytStageCellphone).setVisibility(View.GONE);
                            ((TextView) activity.findViewById(R.id.txtStageCellphone)).setHint(R.string.lbl_hint_cellphone4);
                        }
                        ((TextView) activity.findViewById(R.id.txtStagePassword)).setHint(R.string.lbl_hint_password2);
                        // In every case the cellphone field is filled from the identifier field
                        // and takes focus with the keyboard, whether or not facebook data was
                        // present.
                        activity.cellphoneField.setText(AppUtils.formatPhone(activity.cellphoneCadField.getText().toString()));
                        activity.cellphoneField.requestFocus();
                        AppUtils.showKeyboard(App.instance, activity.cellphoneField);
                        break;
                }
        }
    }
