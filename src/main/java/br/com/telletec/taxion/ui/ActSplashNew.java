/*
 * Runs the startup sequence. It stamps the session settings with the business code and app
 * version, then either builds fresh login and dispatch controllers or restores them from the saved
 * bundle. On a fresh start, checkVersion shows a download dialog for two business codes; for any
 * other code it calls startSplash when online. startSplash checks runtime permissions and posts
 * this Runnable after the splash delay. Permission results re-enter startSplash, and activity
 * results for codes 101 to 103 retry it. When run fires, it opens the login or main screen only if
 * authorization is 1, then sets it to 2; that field and App.session are the state these paths
 * share.
 */
package br.com.telletec.taxion.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import br.com.telletec.taxion.nm.R;

import com.facebook.CallbackManager;
import com.facebook.internal.CallbackManagerImpl;

import app.address.controller.AppSetup;
import app.address.controller.DispatchController;
import app.address.controller.LoginController;
import app.ui.handlers.AirplaneModeCheck;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.NoConnectionCheck;
import app.ui.handlers.SplashCallback;
import app.ui.handlers.SplashDialogCallback;
import app.ui.handlers.SplashResultListener;
import app.ui.handlers.SplashRunnable2;
import app.model.AccountCallback;
import app.model.AppConfig;
import app.model.FormField;
import app.model.Session;
import app.model.Settings2;
import app.util.AppUtils;
import app.auth.util.LocationTracker;

import java.util.TimerTask;

public class ActSplashNew extends AppCompatActivity implements Runnable {

    public static final int DEFAULT_FLAG = 0;
    public LoginController userController;
    public DispatchController dispatchController;
    public LocationTracker prefsStore;
    public InfoDialog dialogView;
    public Handler uiHandler;
    public AppSetup helper;
    public CallbackManager resultHandler;
    public int authorization = -1;
    public String[] permissions = {"android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"};
    public String screenType;
    public String corridaId;
    public String pendency;
    public int newVersion = 0;

    /**
     * Schedules a push using the "timePush" preference, passing "604800" as the default to
     * getPreference. It then finishes the activity and ends the whole process with System.exit, so
     * nothing after this call runs.
     */
    public static void exitApp(ActSplashNew activity) {
        AppUtils.schedulePush((Integer) AppUtils
                .getPreference("timePush", "604800", 1));
        activity.finish();
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.lyt_act_splash);

        // Settings are built from the business code string and the installed versionName. If the
        // package lookup throws, the exception is swallowed and the previous settings stay in
        // place.
        try {
            App.session.settings = new Settings2(this.getText(R.string.code_business).toString(), getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception ex) {
        }

        dialogView = new InfoDialog(this, this);
        helper = new AppSetup(this);
        uiHandler = new Handler();
        resultHandler = new CallbackManagerImpl();
        // A null bundle means a fresh start, so controllers are created from scratch and the
        // version check begins. Otherwise everything is rebuilt from the keys written in
        // onSaveInstanceState.
        if (bundle == null) {
            // The tracker is keyed with the session config key and initialization vector, so
            // App.session.config must already be populated here.
            prefsStore = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
            userController = new LoginController(this, prefsStore);
            dispatchController = new DispatchController(this);
            dispatchController.addListener(new SplashResultListener(this));

            // Extras are copied into fields so openMainNew can forward them to the next screen.
            Intent intent = getIntent();
            screenType = intent.getStringExtra("typeScreen");
            corridaId = intent.getStringExtra("corridaID");
            checkVersion();
        } else {
            Session saved = (Session) bundle.getSerializable("appStatus");
            // The saved session replaces the live one only if none exists or its version stamp is
            // strictly newer. For example, saved 2000 against live 1500 replaces it, while equal
            // stamps keep the live session.
            if (App.session == null
                    || saved.version > App.session.version) {
                App.setSession(saved);

                // Only an authorized state survives a restore
                if (App.session.authState != Session.SessionState.AUTHORIZED)
                    App.session.authState = Session.SessionState.NONE;

                if (App.session.loginState != Session.SessionState.AUTHORIZED)
                    App.session.loginState = Session.SessionState.NONE;
            }

            // A visible dialog that was closing is dismissed, and any other visible one is
            // recreated with its saved parameters and state. An invisible or absent one is left
            // alone.
            FormField field = (FormField) bundle.getSerializable("dialogMain");
            if (field != null) {
                if (field.visible) {
                    if (field.state == FormField.FormState.CLOSING) {
                        dialogView.dismiss();
                    } else {
                        dialogView = new InfoDialog(this, this);
                        dialogView.showSimple(field.maxLength, field.required, field.dirty);
                        dialogView.state = field;
                        dialogView.applyState(field);
                    }
                }
            }
            prefsStore = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
            // The deserialized controllers are re-attached to this activity and the new tracker
            // before use. The dispatch listener is then added again below.
            userController = (LoginController) bundle.getSerializable("ctrUser");
            userController.attach(this, this, prefsStore, (FormField) bundle.getSerializable("dialog"));
            dispatchController = (DispatchController) bundle.getSerializable("ctrDisp");
            dispatchController.attachActivity(this, this, null);
            authorization = bundle.getInt("authorization");

            dispatchController.addListener(new SplashResultListener(this));
        }

        // Registered on whichever instance ends up in dialogView, including one recreated during
        // restore.
        dialogView.listeners.add(new SplashDialogCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 50 is the request code passed to requestPermissions in startSplash; results for other
        // codes only reach super.
        if (requestCode == 50) {
            // An empty result array, which Android delivers when the request is interrupted, is
            // ignored without showing any dialog.
            if (grantResults.length > 0) {
                if (hasPermissions(this, this.permissions)) {
                    AppConfig device = App.session.config;
                    // This value is used as the device id when reading the secure android_id
                    // setting throws.
                    String deviceId = "000000000000000";
                    try {
                        deviceId = Settings.Secure.getString(App.instance.getContentResolver(), "android_id");
                    } catch (Exception ex) {
                    }
                    device.deviceId = deviceId;
                    // Re-entering startSplash with every permission granted takes the posting
                    // branch instead of asking again.
                    startSplash();
                } else {
                    // If any permission is still denied, the user only gets an explanatory dialog
                    // with an OK button; the request is not repeated here.
                    dialogView.showSimple(2131230903, false, false);
                    dialogView.setInfoText("Desculpe, o sistema precisa da autorização de todas as permissões solicitadas!");
                    dialogView.setNegativeButton(1, getString(R.string.lbl_ok));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // Keys here must match those read in the restore branch of onCreate. The controllers and
        // the session are stored as Serializable objects.
        bundle.putSerializable("dialogMain", dialogView.state);
        bundle.putSerializable("appStatus", App.session);
        bundle.putSerializable("dialog", userController.getDialogState());
        bundle.putSerializable("ctrUser", userController);
        bundle.putSerializable("ctrDisp", dispatchController);
        bundle.putInt("authorization", authorization);
    }

    /**
     * Each call replaces the tracker and login controller, so listeners on a previous controller
     * are dropped. The size check then adds the callback once to the new controller.
     */
    public final void startSplash() {
        AccountCallback.AccountRequest request = AccountCallback.AccountRequest.NONE;
        prefsStore = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
        userController = new LoginController(this, prefsStore);
        SplashCallback callback = new SplashCallback(this);
        if (userController.listeners.size() == 0) {
            userController.listeners.add(callback);
        }

        App.session.user = userController.getCurrentUser();
        // The current time becomes the session's version, which the restore branch of onCreate
        // compares to decide whether a saved session is newer.
        App.session.version = System.currentTimeMillis();

        // From Android M, missing permissions trigger a request and an early return, and
        // onRequestPermissionsResult calls back into this method. Below M, or with everything
        // granted, time_splash is parsed as the postDelayed delay in milliseconds to schedule run,
        // while SplashRunnable2 starts at once with request NONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions,
                        50);
                return;
            } else {
                uiHandler.postDelayed(this,
                        Integer.parseInt(getText(R.string.time_splash).toString()));
                runOnUiThread(new SplashRunnable2(this, request, false));
            }
        } else {
            uiHandler.postDelayed(this,
                    Integer.parseInt(getText(R.string.time_splash).toString()));
            runOnUiThread(new SplashRunnable2(this, request, false));
        }
    }

    /**
     * Airplane mode is checked first so it gets its own handler. Offline with airplane mode on
     * schedules AirplaneModeCheck, and offline otherwise schedules NoConnectionCheck, each after
     * 200 ms. Both cases return false, so callers skip startSplash.
     */
    public final boolean hasConnection() {
        if (!AppUtils.isOnline()
                && Settings.Global.getInt(App.instance.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) != 0) {
            AppUtils.runOnce(new AirplaneModeCheck(this),
                    200);
            return false;
        }

        if (!AppUtils.isOnline()) {
            AppUtils.runOnce(new NoConnectionCheck(this),
                    200);
            return false;
        }
        return true;
    }

    /**
     * The navigation methods start the next screen in a new task and finish this one, so the
     * splash is not left on the back stack.
     */
    public final void openLogin() {
        Intent intent = new Intent(this, ActLoginNew.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("modeScreen", 1);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public final void openMain() {
        Intent intent = new Intent(this, ActMain.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.removeExtra("typeScreen");
        intent.removeExtra("corridaID");
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Forwards the extras captured in onCreate plus pendency and newVersion, which stay null and 0
     * unless set by other code.
     */
    public final void openMainNew() {
        Intent intent = new Intent(this, ActMainNew.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("typeScreen", screenType);
        intent.putExtra("corridaID", corridaId);
        intent.putExtra("pendency", pendency);
        intent.putExtra("newVersion", newVersion);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void run() {

        // Navigation happens only when authorization already equals 1 at the moment the delay
        // expires. With the new interface, an authorized login goes to the new main screen and
        // anything else goes to login; the old interface always goes to openMain.
        if (authorization == 1) {
            if (App.session.settings.newInterface) {
                if (App.session.loginState == Session.SessionState.AUTHORIZED) {
                    openMainNew();
                } else {
                    openLogin();
                }

            } else
                openMain();
        }

        // Set after every run, navigated or not; 1 is the only value that triggers navigation
        // above.
        authorization = 2;
    }

    public final void checkVersion() {
        String linkUrl = "";
        // The two matched business codes get the download dialog and never reach startSplash from
        // here. Every other code checks connectivity and then starts the splash.
        if (getString(R.string.code_business).equals("CA")) {
            linkUrl = "https://play.google.com/store/apps/details?id=com.example.frotaazul";
            showUpdateDialog(linkUrl);
        } else if (getString(R.string.code_business).equals("CN")) {
            linkUrl = "https://play.google.com/store/apps/details?id=com.example.frotaverde";
            showUpdateDialog(linkUrl);
        } else {

            // The task is handed to runOnce with delay 0 and then hops back to the UI thread,
            // because hasConnection and startSplash touch dialogs and views.
            AppUtils.runOnce(new TimerTask() {

                @Override
                public void run() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (hasConnection())
                                startSplash();
                        }
                    });
                }
            }, 0);

        }
    }

    public final void showUpdateDialog(String url) {
        dialogView.showSimple(2131230965, false, false);
        dialogView.setInfoText("Baixe o novo aplicativo da Frota Azul");
        dialogView.setButtonAction(getString(R.string.lbl_download), 2,
                2, url);
    }

    /**
     * Returns true below Android M or for a null array. SYSTEM_ALERT_WINDOW is skipped because it
     * is not granted through checkSelfPermission. The loop stops at the first permission that is
     * not granted.
     */
    public final boolean hasPermissions(Context nContext, String... permissions) {
        boolean returnValue = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && permissions != null) {
            for (String permission : permissions) {
                if (!permission
                        .equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                    if (ContextCompat.checkSelfPermission(nContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        returnValue = false;
                        break;
                    }
                }
            }
        }

        return returnValue;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded to the Facebook callback manager first, whatever the request
        // code.
        resultHandler.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Codes 101 to 103 retry the splash if a connection is available. Any other code with
            // resultCode 0 (RESULT_CANCELED) clears local login data and restarts the version
            // check.
            case 101:
            case 102:
            case 103: {
                if (hasConnection()) {
                    startSplash();
                }
            }
            break;
            default: {
                if (resultCode == 0) {
                    userController.clearLocalData();
                    checkVersion();
                }
            }
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling super, so the default back handling in
        // super.onKeyDown does not run on this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // A showing dialog is dismissed before super tears the activity down.
        if (dialogView != null && dialogView.isShowing())
            dialogView.dismissSafely();

        super.onDestroy();
    }
}
