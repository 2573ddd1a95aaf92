/*
 * Runs the sign-in screen: an id and password form plus buttons for closing, forgotten password,
 * account creation and two social sign-ins, each wired to a handler that receives this activity
 * and drives it through its public fields and static helpers. onCreate picks a logo from the
 * business code string, builds the Facebook CallbackManager, loading dialog, AppSetup and
 * LoginController, and either starts fresh or restores session, dialog, controller and demo flag
 * from the saved bundle. onActivityResult routes request 210 to the account-creation outcome and
 * all other results to the Facebook callback manager. finishWithResult ends the screen, reporting
 * RESULT_OK only for code 1.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.model.ClsCustomScrollView;
import br.com.telletec.taxion.nm.R;

import app.address.controller.AppSetup;
import app.address.controller.LoginController;
import app.model.AccountCallback;
import app.model.FormField;
import app.model.Session;
import app.model.UserProfile;
import app.ui.handlers.DemoDialog;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.LoginCallback2;
import app.ui.handlers.LoginCallback3;
import app.ui.handlers.LoginClickListener;
import app.ui.handlers.LoginClickListener2;
import app.ui.handlers.LoginClickListener3;
import app.ui.handlers.LoginClickListener4;
import app.ui.handlers.LoginEditorActionListener;
import app.ui.handlers.LoginForgotPasswordClickListener;
import app.client.core.base.ui.LoginGoogleClickListener;
import app.client.core.base.ui.LoginIdFocusListener;
import app.ui.handlers.LoginNavigationCallback;
import app.client.core.base.ui.LoginPasswordFocusListener;
import app.ui.handlers.LoginRunnable4;
import app.ui.handlers.LoginScrollListener;
import app.util.AppUtils;
import app.auth.util.LocationTracker;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Timer;

public class ActLogin extends AppCompatActivity {

    /**
     * Equals RESULT_CANCELED, 0, so finishWithResult(noResult) reports a cancel.
     */
    public static final int noResult = Activity.RESULT_CANCELED;

    public RelativeLayout topBar;
    public ClsCustomScrollView loginScroll;
    public ImageView logoImage;

    public ImageButton closeButton;
    public EditText idField;
    public EditText passwordField;
    public Button loginButton;
    public TextView forgotPasswordText;
    public RelativeLayout facebookButton;
    public RelativeLayout googleButton;
    public RelativeLayout createAccountButton;

    public DemoDialog demoDialog;
    /**
     * Set from checkDemoMode on first launch and saved across recreation; false means the demo
     * dialog was opened or the demo check was not run.
     */
    public boolean viewDemo = false;

    public InfoDialog loadingDialog;
    public CallbackManager resultHandler;
    public AppSetup appStatusHelper;
    public LoginController userController;
    /**
     * Built from the session config key and initialization vector and rebuilt on every create
     * rather than saved; it is handed to the controller.
     */
    public LocationTracker sessionData;
    public Timer layoutTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);

        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_act_login_new2);


        // Failures in view lookup and in listener wiring are swallowed, which leaves the affected
        // fields null.
        try {
            logoImage = (ImageView) findViewById(R.id.imgLogo);
            topBar = (RelativeLayout) findViewById(R.id.lytTopBar);
            loginScroll = (ClsCustomScrollView) findViewById(R.id.svLogin);
            closeButton = (ImageButton) findViewById(R.id.btnClose);
            idField = (EditText) findViewById(R.id.txtID);
            passwordField = (EditText) findViewById(R.id.txtPassword);
            loginButton = (Button) findViewById(R.id.btnLogin);
            forgotPasswordText = (TextView) findViewById(R.id.txtForgotPassword);
            facebookButton = (RelativeLayout) findViewById(R.id.btnLoginFacebook);
            googleButton = (RelativeLayout) findViewById(R.id.btnLoginGoogle);
            createAccountButton = (RelativeLayout) findViewById(R.id.btnCreateAccount);
        } catch (Exception ex) {
        }
        try {
            loginScroll.setEventChangedListener(new LoginScrollListener(this));
            closeButton.setOnClickListener(new LoginClickListener(this));
            loginButton.setOnClickListener(new LoginClickListener2(this));
            idField.setOnFocusChangeListener(new LoginIdFocusListener(this));
            passwordField.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
            passwordField.setOnEditorActionListener(new LoginEditorActionListener(this));
            forgotPasswordText.setOnClickListener(new LoginForgotPasswordClickListener(this));
            createAccountButton.setOnClickListener(new LoginClickListener3(this));
            facebookButton.setOnClickListener(new LoginClickListener4(this));
            googleButton.setOnClickListener(new LoginGoogleClickListener(this));
        } catch (Exception ex) {
        }

        try {
            // Listed codes load a drawable by name at runtime: code "GP" becomes "logo_login_gp".
            // Other codes use logo_main, and an exception in this block falls back to logo_host.
            String certCode = getString(R.string.code_business);
            String logo = null;
            switch (certCode) {
                case "CO":
                case "CS":
                case "GP":
                case "AW":
                case "MI":
                case "SK":
                case "IP":
                case "60":
                case "N1":
                case "T1":
                case "AX":
                    logo = "logo_login_" + getString(R.string.code_business).toLowerCase();
                    int logoId = getResources().getIdentifier(logo, "drawable", getPackageName());
                    logoImage.setImageResource(logoId);
                    break;
                default:
                    logoImage.setImageResource(R.drawable.logo_main);
                    break;
            }
        } catch (Exception e) {
            logoImage.setImageResource(R.drawable.logo_host);
        }

        appStatusHelper = new AppSetup(this);
        // Receives onActivityResult for every request code except 210.
        resultHandler = new CallbackManagerImpl();
        loadingDialog = new InfoDialog(this, this);

        try {
            if (savedInstanceState == null) {//1st Time
                // Needs App.session; if it is null the exception reaches the catch, which finishes
                // the screen because no controller exists yet.
                sessionData = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
                userController = new LoginController(this, sessionData);
                // checkDemoMode returns false when it opens the demo dialog, so viewDemo stays
                // false in that case.
                if (App.session.settings.showDemo) {
                    viewDemo = checkDemoMode();
                }

            } else {
                Session appStatus = (Session) savedInstanceState.getSerializable("appStatus");
                // The saved session replaces the in-memory one only when none exists or the saved
                // version is newer: saved 5 over current 4 is restored, saved 4 over current 5 is
                // ignored.
                if (App.session == null || appStatus.version > App.session.version) {
                    App.setSession(appStatus);
                }

                showDialog((FormField) savedInstanceState.getSerializable("dialogMain"));
                sessionData = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
                userController = (LoginController) savedInstanceState.getSerializable("ctrUser");
                userController.attach(this, this, sessionData, (FormField) savedInstanceState.getSerializable("dialog"));
                viewDemo = savedInstanceState.getBoolean("viewDemo");
                // A screen restored with viewDemo false reopens the demo dialog; the return value
                // is ignored, so viewDemo stays false.
                if (App.session.settings.showDemo) {
                    if (!viewDemo) {
                        checkDemoMode();
                    }
                }

            }

            // Highlights the id field when it has focus and otherwise the password field.
            if (idField.isFocused()) {
                setViewStyle(R.id.lytID, R.id.txtID, R.drawable.mol_login_id_cornes_select, R.color.black);
            } else {
                setViewStyle(R.id.lytPassword, R.id.txtPassword, R.drawable.mol_login_pass_cornes_select, R.color.black);
            }

        } catch (Exception ex) {
            // Without a controller the screen finishes as cancelled and returns before listener
            // setup; with one, creation continues despite the error.
            Log.e("ActLogin", "restoreActivity: " + ex.getMessage());
            if (userController == null) {
                finishWithResult(noResult);
                return;
            }
        }


        loadingDialog.listeners.add(new LoginCallback3(this));
        LoginNavigationCallback navigationCallback = new LoginNavigationCallback(this);
        // Skipped for a restored controller that already holds a listener, so callbacks are not
        // doubled.
        if (userController.listeners.size() == 0) {
            userController.listeners.add(navigationCallback);
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 210 is the request code of the create-account screen
        if (requestCode == 210) {
            // On success the returned id and password fill the form, and the profile's facebook
            // field is non-null only when the returned password is empty; the profile is then
            // posted to the UI thread. Any other result finishes this screen with 0, that is
            // RESULT_CANCELED.
            if (resultCode == Activity.RESULT_OK) {
                idField.setText(data.getExtras().getString("validate"));
                passwordField.setText(data.getExtras().getString("password"));
                UserProfile profile = new UserProfile();
                profile.email = idField.getText().toString();
                profile.avatarUrl = passwordField.getText().toString();
                profile.facebook = data.getExtras().getString("password").equals("") ? "9" : null;

                this.runOnUiThread(new LoginRunnable4(this, profile));
            } else
                finishWithResult(0);
        } else {
            // Other requests go to the Facebook callback manager; a result code of 0,
            // RESULT_CANCELED, also tells the controller the login was cancelled. Exceptions are
            // swallowed.
            try {
                resultHandler.onActivityResult(requestCode, resultCode, data);
                if (resultCode == 0) {
                    userController.onFacebookCancel(AccountCallback.AccountRequest.LOGIN);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads during restore.
        outState.putSerializable("appStatus", App.session);
        outState.putSerializable("dialogMain", loadingDialog.state);
        outState.putSerializable("dialog", userController.getDialogState());
        outState.putSerializable("ctrUser", userController);
        outState.putBoolean("viewDemo", viewDemo);
    }

    public final void finishWithResult(int resultCode) {
        // Only 1 gives RESULT_OK; for example finishWithResult(0) reports RESULT_CANCELED.
        setResult(resultCode == 1 ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
    }

    @SuppressLint("NewApi")
    public final void setViewStyle(int viewId, int editTextId, int viewBackGroundId, int viewTextColorId) {

        View view = findViewById(viewId);

        if (viewBackGroundId == 0) {
            view.setBackground(null);
        } else {
            view.setBackgroundResource(viewBackGroundId);
        }

        EditText editText = (EditText) findViewById(editTextId);
        editText.setTextColor(getResources().getColor(viewTextColorId));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismissSafely();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes as cancelled and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(noResult);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    

    public final boolean checkDemoMode() {
        // When demoLogin equals "0" a DemoDialog with a LoginCallback2 listener is shown and false
        // returned; any other value returns true without a dialog.
        if (App.session.config.demoLogin.equals("0")) {
            demoDialog = new DemoDialog(this, R.layout.lyt_demo_login, "demoLogin");
            demoDialog.listeners.add(new LoginCallback2(this));
            demoDialog.show();
            return false;
        } else
            return true;
    }

    public final void showDialog(FormField field) {
        // Hidden or null states are ignored; CLOSING dismisses the loading dialog, any other state
        // replaces it with a new dialog configured from the field and keeps the field as its state
        // for saving.
        if (field != null && field.visible) {
            if (field.state == FormField.FormState.CLOSING) {
                loadingDialog.dismiss();
            } else {
                loadingDialog = new InfoDialog(this, this);
                loadingDialog.showSimple(field.maxLength, field.required, field.dirty);

                loadingDialog.state = field;
                loadingDialog.applyState(field);
            }
        }
    }

    public static boolean validateFields(ActLogin activity) {
        // The id is checked before the password, so only the first empty field is reported; its
        // message hides after 3000 ms and false is returned.
        if(activity.idField.getText().toString().equals("")){
            activity.loadingDialog.showSimple(2131230903, false, false);
            activity.loadingDialog.hideAfter(activity.getString(R.string.lbl_email_invalid), -1, 3000, null);
            activity.idField.setFocusable(true);
            return false;
        }else if(activity.passwordField.getText().toString().equals("")){
            activity.loadingDialog.showSimple(2131230903, false, false);
            activity.loadingDialog.hideAfter(activity.getString(R.string.lbl_password_invalid), -1, 3000, null);
            activity.passwordField.setFocusable(true);
            return false;
        }
        return true;
    }

    public static void startCreateAccount(ActLogin activity, UserProfile profile) {
        Intent iCadastro = new Intent(activity, ActCreateAccount.class);

        // An id with no "@" on a profile whose facebook field is null is moved to cellphone and
        // the email is cleared: id "912345678" becomes the cellphone.
        if (profile != null && profile.facebook == null && !activity.idField.getText().toString().contains("@")) {
            profile.email = "";
            profile.cellphone = activity.idField.getText().toString();
        }

        iCadastro.putExtra("obj", profile);

        // Only business code T1 adds modeScreen 1; request code 210 routes the result back to
        // onActivityResult.
        if (App.instance.getString(R.string.code_business).toUpperCase().equals("T1")) {
            iCadastro.putExtra("modeScreen", 1);
        }
        activity.startActivityForResult(iCadastro, 210);

    }
}
