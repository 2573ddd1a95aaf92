/*
 * Confirms a code for a phone number or an email address. It reads the contact value, password and
 * screen mode from the intent or saved state, then runs a two-minute countdown measured from
 * startTimeSms. Back and up navigation show either a timeout message or a cancel prompt, depending
 * on elapsed time. finishWithResult returns the contact value and password to the caller with
 * RESULT_OK, or returns RESULT_CANCELED. The login controller and info dialog are saved and
 * re-attached across recreation.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.nm.R;

import app.address.controller.LoginController;
import app.ui.handlers.CodeFocusListener;
import app.ui.handlers.CountdownTick;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.NewCodeClickListener;
import app.ui.handlers.ValidationCallback;
import app.ui.handlers.ValidationClickListener;
import app.ui.handlers.ValidationListener;
import app.model.FormField;
import app.model.Session;
import app.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class ActValidation extends AppCompatActivity {

    //region Properties
    public LoginController userController;
    public InfoDialog dialog;

    public EditText codeInput;
    public Button validateButton;
    public Button smsButton;
    public TextView timerText;
    public Timer countdownTimer;
    public String contactValue;
    public String password;

    public long startTimeSms = System.currentTimeMillis();
    public int screen = 0;
    //endregion

    public static void setViewStyle(ActValidation a, int viewId, int textViewId, int bgResId, int textColorResId) {
        // A bgResId of 0 clears the background; otherwise it is applied as a drawable resource.
        // textViewId must name an EditText, since it is cast before the color is set.
        View v = a.findViewById(viewId);

        if (bgResId == 0) {
            v.setBackground(null);
        } else {
            v.setBackgroundResource(bgResId);
        }

        EditText e = ((EditText) a.findViewById(textViewId));
        e.setTextColor(a.getResources().getColor(textColorResId));
    }

    /**
     * On success the caller receives the contact value and password under "validate" and
     * "password"; on failure it gets only RESULT_CANCELED. Either way the activity finishes with
     * the slide animation.
     */
    public static void finishWithResult(ActValidation a, boolean succeed) {
        if (succeed) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            bundle.putString("validate", a.contactValue);

            bundle.putString("password", a.password);
            intent.putExtras(bundle);

            a.setResult(Activity.RESULT_OK, intent);
        } else {
            a.setResult(Activity.RESULT_CANCELED);
        }

        a.finish();
        a.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * A null or hidden saved state leaves the dialog as is. A visible closing one is dismissed,
     * and any other visible one is recreated with its saved parameters and state.
     */
    public final void restoreDialog(FormField f) {
        if (f != null) {
            if (f.visible) {
                if (f.state == FormField.FormState.CLOSING) {
                    dialog.dismiss();
                } else {
                    dialog = new InfoDialog(this, this);
                    dialog.showSimple(f.maxLength, f.required, f.dirty);
                    dialog.state = f;
                    dialog.applyState(f);
                }
            }
        }
    }

    //region Override Methods
    /* Android Native Methods */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_act_validation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Lookups and listener wiring each sit in their own try block, so a failure leaves the
        // remaining fields null rather than stopping onCreate.
        try {
            timerText = (TextView) findViewById(R.id.txtTimer);
            codeInput = (EditText) findViewById(R.id.txtCode);
            smsButton = (Button) findViewById(R.id.btnSMSForwarding);
            validateButton = (Button) findViewById(R.id.btnValidation);
        } catch (Exception ex) {
        }

        try {
            validateButton.setOnClickListener(new ValidationClickListener(this));
            codeInput.setOnFocusChangeListener(new CodeFocusListener(this));
            smsButton.setOnClickListener(new NewCodeClickListener(this));
        } catch (Exception ex) {
        }

        dialog = new InfoDialog(this, this);
        try {
            // A fresh start reads the intent. A restore replaces App.session with the saved one
            // unconditionally and reloads the fields, including startTimeSms, so the countdown
            // continues from its original start instead of restarting.
            if (savedInstanceState == null) {
                readIntentExtras();
                userController = new LoginController(this, null);
            } else {
                App.setSession((Session) savedInstanceState.getSerializable("appStatus"));

                restoreDialog((FormField) savedInstanceState.getSerializable("dialogMain"));
                userController = (LoginController) savedInstanceState.getSerializable("ctrUser");
                userController.attach(this, this, null, (FormField) savedInstanceState.getSerializable("dialog"));

                contactValue = savedInstanceState.getString("validate");
                password = savedInstanceState.getString("password");
                startTimeSms = savedInstanceState.getLong("startTimeSMS");
                screen = savedInstanceState.getInt("screen");
            }

            // Runs in both branches, but an exception earlier in this block skips it silently.
            startCountdown();
        } catch (Exception ex) {
        }

        dialog.listeners.add(new ValidationCallback(this));
        ValidationListener validationListener = new ValidationListener(this);
        // A restored controller may already carry a listener, so one is added only when the list
        // is empty.
        if (userController.listeners.size() == 0) {
            userController.listeners.add(validationListener);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Keys must match the restore branch of onCreate. startTimeSMS keeps the countdown
        // anchored across recreation.
        bundle.putSerializable("appStatus", App.session);
        bundle.putSerializable("dialogMain", dialog.state);
        bundle.putSerializable("dialog", userController.getDialogState());
        bundle.putSerializable("ctrUser", userController);

        bundle.putString("validate", contactValue);
        bundle.putString("password", password);

        bundle.putLong("startTimeSMS", startTimeSms);
        bundle.putInt("screen", screen);
    }
    //endregion

    //region UI Methods
    public final void showCancelMessage() {
        dialog.showSimple(2131230992, false, false);
        // The message differs between screen 0 and any other screen value.
        dialog.setInfoText(getString((screen == 0 ? R.string.msg_validation_1 : R.string.msg_validation_5)));
        dialog.setPositiveButton(2, getString(R.string.msg_validation_2));
        dialog.setNegativeButton(2, getString(R.string.msg_validation_3));
    }

    public final void showTimeoutError() {
        dialog.showSimple(2131230992, false, false);
        // Shows msg_validation_4 and hides the dialog after 4000 ms.
        dialog.hideAfter(getString(R.string.msg_validation_4), 3, 4000, null);
    }

    public final void readIntentExtras() {
        Intent intent  = getIntent();
        // An empty cellphone extra selects the email address and titles the bar with "Email";
        // otherwise the phone number is used with "SMS". The cellphone extra must be present,
        // since equals is called on it.
        if (intent.getExtras().getString("cellphone").equals("")) {
            contactValue = intent.getExtras().getString("email");
            getSupportActionBar().setTitle(getString(R.string.lbl_confirm_code, "Email"));
        } else {
            contactValue = intent.getExtras().getString("cellphone");
            getSupportActionBar().setTitle(getString(R.string.lbl_confirm_code, "SMS"));
        }

        password = intent.getExtras().getString("password");
        screen = intent.getExtras().getInt("screen");
    }

    public final void startCountdown() {
        // Cancelling any earlier timer keeps only one countdown posting ticks.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

        countdownTimer = new Timer();
        // The first tick comes after 1 s and then every second on the timer thread, which hops to
        // the UI thread.
        countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = System.currentTimeMillis(),
                                timePassed = (currentTime - startTimeSms);
                        // Within 120000 ms the remaining time is shown; for example, 45000 ms
                        // elapsed gives formatTime(75000). After that the label is set to "02:00"
                        // and the timer cancels itself.
                        if (timePassed <= 120000) {
                            String time = AppUtils.formatTime(120000 - timePassed);
                            timerText.post(new CountdownTick(ActValidation.this, time));
                        } else {
                            timerText.post(new CountdownTick(ActValidation.this, "02:00"));
                            countdownTimer.cancel();
                        }
                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // Back within two minutes of startTimeSms shows the timeout message; later, it
                // asks whether to cancel. Returning true consumes the key, so back never closes
                // the activity directly.
                if (System.currentTimeMillis() - startTimeSms <= 120000) {
                    showTimeoutError();
                } else {
                    showCancelMessage();
                }
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up button uses a 30000 ms window instead, so at 40 s elapsed it already shows the
        // cancel prompt. Returning false reports that no up navigation was performed.
        if (System.currentTimeMillis() - startTimeSms <= 30000) {
            showTimeoutError();
        } else {
            showCancelMessage();
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing())
            dialog.dismissSafely();
        // Cancelling the countdown stops the timer thread from posting to this activity's views
        // after destruction.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }

    }
    //endregion
}
