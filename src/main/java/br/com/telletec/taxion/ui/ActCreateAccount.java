/*
 * Runs an account-creation screen that has two layouts: when modeScreen is 1 it shows a staged
 * flow through STAGE_1 to STAGE_3, and otherwise it shows the lytCreateSimples layout. onCreate
 * binds the views and gives each handler object a reference to this activity. It then reads the
 * mode, profile and LoginController from the launching Intent, or after recreation from the Bundle
 * that onSaveInstanceState wrote, and calls updateViews to fill the fields from the profile. Stage
 * layouts are applied on the UI thread by StageUpdateRunnable, and stageStartTime gates back and
 * up navigation in the staged flow.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppUtils;

import common.text.StringUtils;

import app.address.controller.LoginController;

import app.model.FormField;
import app.model.Session;
import app.model.UserProfile;

import app.ui.handlers.AccountFocusListener;
import app.ui.handlers.AccountEmailFocusListener;
import app.ui.handlers.AccountKeyListener;
import app.ui.handlers.CellphoneFocusListener;
import app.ui.handlers.ClockTask;
import app.ui.handlers.CreateAccountCallback;
import app.ui.handlers.CreateAccountClick;
import app.ui.handlers.CreateAccountFocusListener;
import app.ui.handlers.CreateAccountKeyListener;
import app.ui.handlers.CreateAccountKeyListener2;
import app.ui.handlers.CreateAccountListener;
import app.ui.handlers.CreateAccountTagKeyListener;
import app.ui.handlers.ResendCodeClickListener;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.StageUpdateTask;

import java.util.Timer;

public class ActCreateAccount extends AppCompatActivity
{
    /**
     * The constant order matters because StageUpdateRunnable switches on ordinal(): 1 means
     * STAGE_2, 2 means STAGE_3, and any other value is laid out as STAGE_1.
     */
    public enum Stage
    {
        STAGE_1,
        STAGE_2,
        STAGE_3;
    }

    /**
     * Read from the Intent extra "modeScreen" with a default of 0, or from the saved Bundle. A
     * value of 1 selects the staged layout in updateViews and changes how the back key behaves in
     * onKeyDown.
     */
    public int modeScreen;
    /**
     * Millisecond timestamp that onSupportNavigateUp and onKeyDown subtract from
     * System.currentTimeMillis(); leaving is refused until more than 120000 ms have passed.
     */
    public long stageStartTime;
    public LoginController userController;
    public EditText nameInput;
    public EditText cellphoneInput;
    public EditText cellphoneCadInput;
    public EditText emailInput;
    public EditText passwordInput;
    public RelativeLayout passwordLayout;
    public EditText stageNameInput;
    public EditText stageEmailInput;
    public EditText stagePasswordInput;
    public EditText stageCellphoneInput;
    public EditText pinDigit1;
    public EditText pinDigit2;
    public EditText pinDigit3;
    public EditText pinDigit4;
    public TextView titleStage2;
    public TextView titleStage3;
    public Button createButton;
    public InfoDialog messageDialog;
    public UserProfile userData;
    public TextView smsForwardingText;
    /**
     * Saved under "typeStage" and restored in onCreate, so a recreated activity returns to the
     * same step.
     */
    public Stage stage = Stage.STAGE_1;
    /**
     * Replaced by restartTimer and cancelled in onDestroy so that ClockTask stops with the
     * activity.
     */
    public Timer timer;
    /**
     * Sentinel that setRowStyle compares a background id against, meaning no background.
     */
    public static final int zero = 0;

    /**
     * Cancels any earlier Timer before making a new one, so repeated calls do not leave several
     * ClockTask schedules running. The task fires every 1000 ms after a first delay of 1000 ms on
     * the Timer's own thread, not on the UI thread.
     */
    public static void restartTimer(ActCreateAccount actCreateAccount)
    {
        if (actCreateAccount.timer != null) {
            actCreateAccount.timer.cancel();
        }
        actCreateAccount.timer = new Timer();
        actCreateAccount.timer.schedule(new ClockTask(actCreateAccount), 1000L, 1000L);
    }

    /**
     * Copies the profile into both layouts and sets which fields can be edited. A missing profile
     * is replaced with an empty UserProfile first, so the getters below are never called on null.
     */
    public final void updateViews()
    {
        if (userData == null) {
            userData = new UserProfile();
        }
        if (modeScreen == 1)
        {
            findViewById(R.id.lytCreateStage).setVisibility(View.VISIBLE);
            findViewById(R.id.lytCreateSimples).setVisibility(View.GONE);
            showStage(stage);
            // Besides the layout posted by showStage, StageUpdateTask is also run on the UI thread
            // with the same stage.
            runOnUiThread(new StageUpdateTask(this, stage));
            // The profile's cellphone value fills the staged cellphone field only when it is non-empty
            // and has no "@".
            if ((userData != null) && (!userData.getCellphone().equals("")) && (!userData.getCellphone().contains("@"))) {
                cellphoneCadInput.setText(userData.getCellphone());
            }
            // The cursor moves to the end of whatever text the field holds, even when the profile
            // value was skipped.
            cellphoneCadInput.setSelection(cellphoneCadInput.length());
        }
        nameInput.setText(userData.getName());
        emailInput.setText(userData.getEmail());
        stageNameInput.setText(userData.getName());
        stageEmailInput.setText(userData.getEmail());
        // The single-form cellphone field uses the same filter as the staged one: non-empty and no
        // "@".
        if ((userData != null) && (!userData.getCellphone().equals("")) && (!userData.getCellphone().contains("@"))) {
            cellphoneInput.setText(userData.getCellphone());
        }
        // The staged cellphone row is always styled as disabled and can be neither edited nor
        // focused, whatever the profile holds.
        setRowStyle(R.id.lytStageCellphone, R.id.txtStageCellphone, R.drawable.mol_middle_cornes_enabled, R.color.gray_dark);
        stageCellphoneInput.setEnabled(false);
        stageCellphoneInput.setFocusable(false);
        // A profile with a facebook value locks the email field in both layouts and hides both
        // password rows.
        if (userData.facebook != null)
        {
            setRowStyle(R.id.lytEmail, R.id.txtEmail, R.drawable.mol_bottom_cornes_enabled, R.color.gray_dark);
            passwordLayout.setVisibility(View.GONE);
            emailInput.setEnabled(false);
            emailInput.setFocusable(false);
            setRowStyle(R.id.lytStageEmail, R.id.txtStageEmail, R.drawable.mol_bottom_cornes_enabled, R.color.gray_dark);
            stageEmailInput.setEnabled(false);
            stageEmailInput.setFocusable(false);
            findViewById(R.id.lytStagePassword).setVisibility(View.GONE);
        }
        // Only in mode 0, focus and the keyboard go to the first empty field in the order name,
        // cellphone, email, password. For example, with the name filled and the cellphone empty,
        // the cellphone field gets focus. When all four are filled, no field is given focus.
        if (modeScreen == 0)
        {
            nameInput.setSelection(nameInput.length());
            cellphoneInput.setSelection(cellphoneInput.length());
            emailInput.setSelection(emailInput.length());
            passwordInput.setSelection(passwordInput.length());
            if (StringUtils.textEquals(nameInput, ""))
            {
                nameInput.requestFocus();
                AppUtils.showKeyboard(this, nameInput);
            }
            else if (StringUtils.textEquals(cellphoneInput, ""))
            {
                cellphoneInput.requestFocus();
                AppUtils.showKeyboard(this, cellphoneInput);
            }
            else if (StringUtils.textEquals(emailInput, ""))
            {
                emailInput.requestFocus();
                AppUtils.showKeyboard(this, emailInput);
            }
            else if (StringUtils.textEquals(passwordInput, ""))
            {
                passwordInput.requestFocus();
                AppUtils.showKeyboard(this, passwordInput);
            }
        }
    }

    /**
     * Rebuilds the message dialog from a saved FormField and does nothing when the state is null
     * or not visible. A CLOSING state dismisses the current dialog. Any other state replaces
     * messageDialog with a new InfoDialog, shows it using maxLength, required and dirty as the
     * showSimple arguments, and keeps the state so that onSaveInstanceState can store it again
     * under "dialogMain".
     */
    public final void showDialog(FormField dialogState)
    {
        if ((dialogState != null) && (dialogState.visible))
        {
            if (dialogState.state == FormField.FormState.CLOSING)
            {
                messageDialog.dismiss();
            }
            else
            {
                messageDialog = new InfoDialog(this, this);
                messageDialog.showSimple(dialogState.maxLength, dialogState.required, dialogState.dirty);
                messageDialog.state = dialogState;
                messageDialog.applyState(dialogState);
            }
        }
    }

    /**
     * The order of steps matters: views are bound before listeners are attached, and messageDialog
     * exists before the restore, because showDialog may replace it. Each try block swallows its
     * exceptions, so a step that fails leaves its later fields null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_act_create_account_new);
        getSupportActionBar().setTitle(R.string.lbl_new_account);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        try
        {
            nameInput = ((EditText)findViewById(R.id.txtName));
            emailInput = ((EditText)findViewById(R.id.txtEmail));
            passwordInput = ((EditText)findViewById(R.id.txtPassword));
            cellphoneInput = ((EditText)findViewById(R.id.txtCellphone));
            passwordLayout = ((RelativeLayout)findViewById(R.id.lytPassword));
            createButton = ((Button)findViewById(R.id.btnCreate));
            cellphoneCadInput = ((EditText)findViewById(R.id.txtStageCellphoneCad));
            titleStage2 = ((TextView)findViewById(R.id.txtTit2Stage2));
            titleStage3 = ((TextView)findViewById(R.id.txtTit3Stage2));
            pinDigit1 = ((EditText)findViewById(R.id.txtN1));
            pinDigit2 = ((EditText)findViewById(R.id.txtN2));
            pinDigit3 = ((EditText)findViewById(R.id.txtN3));
            pinDigit4 = ((EditText)findViewById(R.id.txtN4));
            smsForwardingText = ((TextView)findViewById(R.id.txtSMSForwarding));
            stageNameInput = ((EditText)findViewById(R.id.txtStageName));
            stageEmailInput = ((EditText)findViewById(R.id.txtStageEmail));
            stagePasswordInput = ((EditText)findViewById(R.id.txtStagePassword));
            stageCellphoneInput = ((EditText)findViewById(R.id.txtStageCellphone));
        }
        catch (Exception localException1) {}
        try
        {
            nameInput.setOnFocusChangeListener(new AccountFocusListener(this));
            cellphoneInput.setOnFocusChangeListener(new CellphoneFocusListener(this));
            emailInput.setOnFocusChangeListener(new AccountEmailFocusListener(this));
            passwordInput.setOnFocusChangeListener(new CreateAccountFocusListener(this));
            // Each of the four PIN digit fields gets its own key listener class.
            pinDigit1.setOnKeyListener(new CreateAccountKeyListener(this));
            pinDigit2.setOnKeyListener(new CreateAccountTagKeyListener(this));
            pinDigit3.setOnKeyListener(new AccountKeyListener(this));
            pinDigit4.setOnKeyListener(new CreateAccountKeyListener2(this));
            createButton.setOnClickListener(new CreateAccountClick(this));
            AppUtils.applyPhoneMask(cellphoneInput);
            AppUtils.applyPhoneMask(cellphoneCadInput);
            smsForwardingText.setOnClickListener(new ResendCodeClickListener(this));
        }
        catch (Exception e2) {}
        messageDialog = new InfoDialog(this, this);
        try
        {
            if (savedInstanceState == null)
            {
                Intent it = getIntent();
                modeScreen = it.getIntExtra("modeScreen", 0);
                userData = ((UserProfile)it.getSerializableExtra("obj"));
                // On a fresh start the controller is created new. After recreation it is instead
                // deserialized and re-attached with the saved dialog state.
                userController = new LoginController(this, null);
            }
            else
            {
                userData = ((UserProfile)savedInstanceState.getSerializable("obj"));
                Session tmp = (Session)savedInstanceState.getSerializable("appStatus");
                // The saved session replaces App.session only when there is no current session or
                // the saved version is higher. For example, a current version of 3 and a saved
                // version of 5 means the saved one is used, while a saved version of 3 keeps the
                // current one.
                if ((App.session == null) || (tmp.version > App.session.version)) {
                    App.setSession(tmp);
                }
                showDialog((FormField)savedInstanceState.getSerializable("dialogMain"));
                modeScreen = savedInstanceState.getInt("modeScreen");
                stage = ((Stage)savedInstanceState.getSerializable("typeStage"));
                userController = ((LoginController)savedInstanceState.getSerializable("ctrUser"));
                userController.attach(this, this, null, (FormField)savedInstanceState.getSerializable("dialog"));
                emailInput.setText(savedInstanceState.getString("email"));
            }
            updateViews();
        }
        catch (Exception e1) {}
        // Added after the restore, so a dialog that showDialog rebuilt also gets this listener.
        messageDialog.listeners.add(new CreateAccountListener(this));
        CreateAccountCallback callback = new CreateAccountCallback(this);
        // The callback is added only to a controller with no listeners, so a restored controller
        // that already has listeners does not get a second one.
        if (userController.listeners.size() == 0) {
            userController.listeners.add(callback);
        }
        // Each PIN digit field starts with an Integer tag of 0.
        pinDigit1.setTag(Integer.valueOf(0));
        pinDigit2.setTag(Integer.valueOf(0));
        pinDigit3.setTag(Integer.valueOf(0));
        pinDigit4.setTag(Integer.valueOf(0));
    }

    /**
     * Writes every key that onCreate reads back: "obj", "appStatus", "dialogMain", "dialog",
     * "ctrUser", "email", "modeScreen" and "typeStage".
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("obj", userData);
        outState.putSerializable("appStatus", App.session);
        outState.putSerializable("dialogMain", messageDialog.state);
        outState.putSerializable("dialog", userController.getDialogState());
        outState.putSerializable("ctrUser", userController);
        outState.putString("email", emailInput.getText().toString());
        outState.putInt("modeScreen", modeScreen);
        outState.putSerializable("typeStage", stage);
    }

    /**
     * Returns false in every branch, so the up action is handled only here. In STAGE_2 it shows a
     * validation message through hideAfter while the two-minute window lasts, and afterwards it
     * goes back to STAGE_1. Every other stage asks for confirmation before leaving.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        if (stage == Stage.STAGE_2)
        {
            // going back to the first stage is only allowed two minutes after stageStartTime
            if (System.currentTimeMillis() - stageStartTime <= 120000L) {
                messageDialog.showSimple(2131230992, false, false);
                messageDialog.hideAfter(getString(R.string.msg_validation_4), 3, 4000, null);
            }
            else
            {
                stage = Stage.STAGE_1;
                runOnUiThread(new StageUpdateRunnable(this, stage));
            }
        }
        else {
            showExitConfirm();
        }
        return false;
    }

    /**
     * On success it returns RESULT_OK (-1) with the "validate" and "password" extras; otherwise it
     * returns RESULT_CANCELED (0). In both cases the activity finishes with the slide-right
     * animation.
     */
    public final void finishWithResult(boolean ok, String referral, String code)
    {
        if (ok)
        {
            Intent it = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("validate", referral);
            bundle.putString("password", code);
            it.putExtras(bundle);
            setResult(-1, it);
        }
        else
        {
            setResult(0);
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * A background of zero clears the row's background; any other value is applied as a resource.
     * The text colour is always set from the given colour resource.
     */
    @SuppressLint({"NewApi"})
    public final void setRowStyle(int rowId, int textId, int background, int color)
    {
        View lytRow = findViewById(rowId);
        if (background == zero)
        {
            lytRow.setBackground(null);
        }
        else {
            lytRow.setBackgroundResource(background);
        }
        ((EditText)findViewById(textId)).setTextColor(getResources().getColor(color));
    }

    /**
     * Only shows the yes/no confirmation. What each button does is left to the listeners
     * registered on messageDialog.
     */
    public final void showExitConfirm()
    {
        messageDialog.showSimple(2131230992, false, false);
        messageDialog.setInfoText(getString(R.string.msg_create_account_2));
        messageDialog.setPositiveButton(1, getString(R.string.lbl_yes));
        messageDialog.setNegativeButton(1, getString(R.string.lbl_no));
    }

    /**
     * Goes through runOnUiThread, which runs the runnable at once when called on the UI thread and
     * otherwise posts it.
     */
    public final void showStage(Stage stage)
    {
        runOnUiThread(new StageUpdateRunnable(this, stage));
    }

    /**
     * Only request 310 is handled. A result of -1 passes the child's "validate" and "password"
     * extras on to this activity's caller, and any other result cancels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 310) {
            if (resultCode == -1) {
                finishWithResult(true, data.getExtras().getString("validate"), data.getExtras().getString("password"));
            } else {
                finishWithResult(false, null, null);
            }
        }
    }

    /**
     * Cancelling the timer stops ClockTask from running on a destroyed activity, and a dialog that
     * is still showing is dismissed.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if ((messageDialog != null) && (messageDialog.isShowing())) {
            messageDialog.dismissSafely();
        }
    }

    /**
     * The back key is always consumed, so the system never finishes this activity directly. The
     * exit confirmation appears in mode 0, or in mode 1 once two minutes have passed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // in staged mode the back key is ignored for two minutes after stageStartTime
            if ((modeScreen != 1) || (System.currentTimeMillis() - stageStartTime > 120000L)) {
                showExitConfirm();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
