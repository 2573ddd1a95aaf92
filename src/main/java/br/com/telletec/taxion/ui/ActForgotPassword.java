/*
 * Shows a password-recovery form with one email field and a send button, prefilled from the
 * launching intent's "validate" extra. onCreate wires focus and click handlers, builds an
 * InfoDialog and a LoginController, and onSaveInstanceState writes the session, both dialog
 * states, the controller and the typed email so a recreated activity can restore them. The
 * handlers receive the activity itself and act through its public fields and methods such as
 * closeScreen, showDialog and showMessageOnUi. The controller gets a ForgotPasswordCallback only
 * when its listener list is empty, so a restored controller keeps the listeners it already holds.
 */
package br.com.telletec.taxion.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.nm.R;

import app.address.controller.LoginController;
import app.model.FormField;
import app.model.Session;
import app.ui.handlers.ForgotPasswordCallback;
import app.ui.handlers.ForgotPasswordClickListener2;
import app.ui.handlers.ForgotPasswordFocusListener;
import app.ui.handlers.ForgotPasswordListener;
import app.client.core.base.ui.ForgotPasswordMessageRunnable;
import app.ui.handlers.InfoDialog;
import app.util.AppUtils;

public class ActForgotPassword extends AppCompatActivity {

    /**
     * Equals RESULT_CANCELED, which is 0; callers pass noResult+1, and closeScreen maps that 1 to
     * RESULT_CANCELED because only 0 maps to RESULT_OK.
     */
    public static final int noResult = Activity.RESULT_CANCELED;

    public InfoDialog dialog;
    public EditText emailField;
    public Button sendButton;

    public LoginController userController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_act_forgot_password);

        getSupportActionBar().setTitle(R.string.lbl_password_recovery);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Failures in view lookup and in listener wiring are swallowed, which leaves the affected
        // field null for later code.
        try {
            emailField = (EditText) findViewById(R.id.txtEmail);
            sendButton = (Button) findViewById(R.id.btnSend);
        } catch (Exception ex) {
        }
        try {
            emailField.setOnFocusChangeListener(new ForgotPasswordFocusListener(this));
            sendButton.setOnClickListener(new ForgotPasswordClickListener2(this));
        } catch (Exception ex) {
        }


        // Created before the restore block because showDialog there may dismiss this dialog or
        // replace it with a new one.
        dialog = new InfoDialog(this, this);

        try {
            // On first launch the intent must carry extras; if getExtras returns null, the
            // resulting exception lands in the catch below, which still creates a controller.
            if (savedInstanceState == null) {//1st Time
                Intent iDados = getIntent();
                final Bundle extras = iDados.getExtras();
                emailField.setText(extras.getString("validate"));
                emailField.setSelection(emailField.getText().length());
                userController = new LoginController(this, null);

            } else {
                // Restore order is session, then main dialog, then the saved controller reattached
                // with its own saved dialog state, then the typed email.
                App.setSession((Session) savedInstanceState.getSerializable("appStatus"));
                showDialog((FormField) savedInstanceState.getSerializable("dialogMain"));
                userController = (LoginController) savedInstanceState.getSerializable("ctrUser");
                userController.attach(this, this, null, (FormField) savedInstanceState.getSerializable("dialog"));
                emailField.setText(savedInstanceState.getString("validate"));
            }
        } catch (Exception ex) {
            // After any failure a fresh controller is created only if none was set, so the
            // listener setup below always has one.
            if (userController == null) {
                userController = new LoginController(this, null);
            }
        }

        // Added to whichever dialog is current, which may be the one showDialog created during
        // restore.
        dialog.listeners.add(new ForgotPasswordListener(this));
        ForgotPasswordCallback callback = new ForgotPasswordCallback(this);
        // Skipped for a restored controller that already holds a listener, so callbacks are not
        // doubled.
        if (userController.listeners.size() == 0) {
            userController.listeners.add(callback);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads during restore.
        outState.putSerializable("appStatus", App.session);
        outState.putSerializable("dialogMain", dialog.state);
        outState.putSerializable("dialog", userController.getDialogState());
        outState.putSerializable("ctrUser", userController);
        outState.putString("validate", emailField.getText().toString());
    }

    public final void closeScreen(int resultCode) {
        // Only 0 gives RESULT_OK; for example closeScreen(1) reports RESULT_CANCELED.
        setResult(resultCode == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public final void showDialog(FormField field){
        // Hidden or null states are ignored; a CLOSING state dismisses the current dialog, and any
        // other state builds a new dialog from maxLength, required and dirty and stores the field
        // so it is saved again.
        if(field != null && field.visible)
        {
            if(field.state == FormField.FormState.CLOSING) {
                dialog.dismiss();
            }
            else {
                dialog = new InfoDialog(this, this);
                dialog.showSimple(field.maxLength, field.required, field.dirty);

                dialog.state = field;
                dialog.applyState(field);
            }
        }
    }

    public final void showMessageOnUi(final String message){
        // Posts to the UI thread so background callers can show a message.
        this.runOnUiThread(new ForgotPasswordMessageRunnable(this,message));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible dialog so it does not outlive the activity.
        if (dialog != null && dialog.isShowing())
            dialog.dismissSafely();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with noResult+1, that is 1, giving RESULT_CANCELED, and returns true to
        // consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen(noResult+1);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        closeScreen(noResult+1);
        return false;
    }

    /**
     * A background id of 0 clears the background, any other id is applied as a resource; the text
     * color is read from a color resource id.
     */
    public static void setViewStyle(ActForgotPassword activity, int viewId, int editTextId, int viewBackGroundId, int viewTextColorId){
        View view = activity.findViewById(viewId);

        if (viewBackGroundId == 0) {
            view.setBackground(null);
        } else {
            view.setBackgroundResource(viewBackGroundId);
        }

        EditText editText = (EditText) activity.findViewById(editTextId);
        editText.setTextColor(activity.getResources().getColor(viewTextColorId));
    }

}
