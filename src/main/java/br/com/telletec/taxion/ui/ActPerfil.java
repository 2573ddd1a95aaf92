/*
 * Shows the signed-in user's name, email and cellphone and switches the screen between a view
 * layout and an edit layout. On first launch onCreate builds a LocationTracker and a
 * LoginController. On recreation it restores the session, the main dialog, the controller and the
 * mode from the Bundle that onSaveInstanceState fills. loadProfile then copies the user data from
 * App.session into the views. The mode field decides which layout loadProfile applies through
 * setFieldsEnabled and setEditMode. Click and focus listeners built with this activity drive later
 * changes, and leaving through the back key or closeScreen sets a result and plays the slide-down
 * transition.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import app.address.controller.LoginController;
import app.model.FormField;
import app.model.Session;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.PerfilListener;
import app.ui.handlers.ProfileOpenRunnable;
import app.ui.handlers.ProfileSaveListener;
import app.ui.handlers.ProfileNameFocusListener;
import app.ui.handlers.PerfilFocusListener;
import app.ui.handlers.ProfileToggleClickListener;
import app.ui.handlers.DialogActionListener;
import app.util.AppUtils;
import app.auth.util.LocationTracker;
import common.text.StringUtils;

public class ActPerfil extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * A value of 0 gives the read-only view with edit/disconnect labels; any other value gives the
     * edit layout. It survives recreation through the "mode" key.
     */
    public int mode = DEFAULT_MODE;
    public TextView lblNameUser;
    public EditText txtName;
    public EditText txtEmail;
    public EditText txtCellphone;
    public Button btnEdit, btnDisconnect;
    public LocationTracker locationTracker;
    public InfoDialog dialog;
    public LoginController userController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_act_perfil_new);

        getSupportActionBar().setTitle(R.string.lbl_perfil);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try {
            lblNameUser = (TextView) findViewById(R.id.lblNameUser);
            txtName = (EditText) findViewById(R.id.txtName);
            txtEmail = (EditText) findViewById(R.id.txtEmail);
            txtCellphone = (EditText) findViewById(R.id.txtCellphone);
            btnEdit = (Button) findViewById(R.id.btnEdit);
            btnDisconnect = (Button) findViewById(R.id.btnDisconnect);
        } catch (Exception e) {
        }
        try {
            btnEdit.setOnClickListener(new ProfileSaveListener(ActPerfil.this));
            txtName.setOnFocusChangeListener(new ProfileNameFocusListener(ActPerfil.this));
            txtCellphone.setOnFocusChangeListener(new PerfilFocusListener(ActPerfil.this));
            btnDisconnect.setOnClickListener(new ProfileToggleClickListener(ActPerfil.this));
            AppUtils.applyPhoneMask(txtCellphone);
        } catch (Exception e) {
        }
        // Created before the restore branch so that showDialog has a dialog to dismiss when the
        // saved state is CLOSING.
        dialog = new InfoDialog(this, this);
        try {
            if (savedInstanceState == null) {
                // First launch: the tracker is built from the current session's config key and
                // vector, and a new controller is built around it.
                locationTracker = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
                userController = new LoginController(this, locationTracker);
            } else {
                Session session = (Session) savedInstanceState.getSerializable("appStatus");
                // The saved session replaces the one in memory only if there is none or the saved
                // one is newer. For example, saved version 5 against in-memory 3 restores the
                // saved copy, while 3 against 5 keeps memory.
                if (App.session == null || session.version > App.session.version)
                    App.setSession(session);

                showDialog((FormField) savedInstanceState.getSerializable("dialogMain"));

                // Built after the possible session swap, so the tracker uses the restored config
                // rather than the one that was in memory before.
                locationTracker = new LocationTracker(App.session.config.getKey(), App.session.config.initializationVector);
                userController = (LoginController) savedInstanceState.getSerializable("ctrUser");
                mode = savedInstanceState.getInt("mode");

                // Rebinds the deserialized controller to this activity and the new tracker, and
                // hands it the dialog state it had saved under "dialog".
                userController.attach(this, this, locationTracker, (FormField) savedInstanceState.getSerializable("dialog"));
            }
            // Runs after mode is restored, so a screen recreated while editing comes back in edit
            // layout.
            loadProfile();
        } catch (Exception e) {
            StringUtils.logError(e, StringUtils.newBuilder("restoreActivity: "), "ActMain");
        }
        // Registered after restoration, so it lands on whichever InfoDialog showDialog may have
        // swapped in.
        dialog.listeners.add(new DialogActionListener(ActPerfil.this));
        // Register the profile listener only once
        if (userController.listeners.size() == 0) {
            userController.listeners.add(new PerfilListener(ActPerfil.this));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("appStatus", App.session);
        outState.putSerializable("dialogMain", dialog.state);
        outState.putSerializable("dialog", userController.getDialogState());
        outState.putSerializable("ctrUser", userController);
        // mode goes in as a boxed Integer through putSerializable; onCreate's getInt reads back
        // that Integer's value.
        outState.putSerializable("mode", mode);
    }

    public final void closeScreen(int reason) {
        // A reason of 0 gives RESULT_OK and any other value gives RESULT_CANCELED. For example,
        // the back key passes 1 and onActivityResult passes 0.
        setResult(reason == 0 ? RESULT_OK : RESULT_CANCELED);
        finish();
        // Called after finish so the slide-down pair replaces the default exit animation.
        overridePendingTransition(R.anim.slide_down_in, R.anim.slide_down_out);
    }

    @SuppressLint("NewApi")
    public final void setFieldBackground(int idContainer, int idField, int idResource) {
        View container = findViewById(idContainer);

        // A resource id of 0 clears the container background instead of loading a drawable. In
        // both cases the field text is reset to black.
        if (idResource == 0) {
            container.setBackground(null);
        } else {
            container.setBackgroundResource(idResource);
        }

        EditText cmp = (EditText) findViewById(idField);
        cmp.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Passing true disables the name and cellphone fields; false enables them. Email is not
     * touched here, and loadProfile keeps it disabled.
     */
    public final void setFieldsEnabled(boolean disabled) {
        txtName.setEnabled(!disabled);
        txtCellphone.setEnabled(!disabled);
    }

    public final void showDialog(FormField field) {
        // A null or invisible saved field does nothing. A CLOSING state dismisses the current
        // dialog, and any other state rebuilds a dialog from the field's values.
        if (field == null || !field.visible) return;

        if (field.state == FormField.FormState.CLOSING) {
            dialog.dismiss();
        } else {
            // The replacement dialog becomes the dialog field, so later listener registration and
            // onSaveInstanceState act on it rather than the one made in onCreate.
            dialog = new InfoDialog(this, this);
            dialog.showSimple(field.maxLength, field.required, field.dirty);
            dialog.state = field;
            dialog.applyState(field);
        }
    }

    public final void setEditMode(boolean b) {
        // Edit layout relabels the buttons to save/cancel and highlights only the name container.
        // View layout restores the edit/disconnect labels and the enabled backgrounds of both name
        // and cellphone.
        if (b) {
            btnEdit.setText(getString(R.string.lbl_save));
            btnDisconnect.setText(getString(R.string.lbl_cancel2));

            setFieldBackground(R.id.lytNome, R.id.txtName, R.drawable.mol_top_cornes_select);
        } else {
            btnEdit.setText(getString(R.string.lbl_edit2));
            btnDisconnect.setText(getString(R.string.lbl_disconnect));

            setFieldBackground(R.id.lytNome, R.id.txtName, R.drawable.mol_top_cornes_enabled);
            setFieldBackground(R.id.lytCellphone, R.id.txtCellphone,R.drawable.mol_middle_cornes_enabled);
        }
    }

    public final void loadProfile() {
        // Outside the AUTHORIZED state nothing is filled, and the views keep whatever the layout
        // gave them.
        if (App.session.loginState == Session.SessionState.AUTHORIZED) {
            lblNameUser.setText(App.session.user.getName().toString());
            txtName.setText(App.session.user.getName().toString());
            txtEmail.setText(App.session.user.getEmail().toString());
            txtCellphone.setText(App.session.user.getCellphone().toString());
            txtEmail.setEnabled(false);

            // Mode 0 passes true, which disables name and cellphone, and shows the view labels.
            // Any other mode enables them and shows save/cancel.
            if (mode == 0) {
                setFieldsEnabled(true);
                setEditMode(false);
            } else {
                setFieldsEnabled(false);
                setEditMode(true);
            }
        }
    }

    public final void refreshView() {
        // Routes the update through runOnUiThread, so callers on a background thread can use it.
        runOnUiThread(new ProfileOpenRunnable(ActPerfil.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A return from request code 100 closes this screen with RESULT_OK, whatever result it
        // carried.
        if (requestCode == 100) {
            closeScreen(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Handling the change here rebuilds the layout in place, so every view reference and
        // listener must be fetched and attached again. Otherwise the fields would still point at
        // the discarded views. Because mode lives in a field, loadProfile restores the same
        // layout.
        getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
        setContentView(R.layout.lyt_act_perfil_new);
        lblNameUser = (TextView) findViewById(R.id.lblNameUser);
        txtName = (EditText) findViewById(R.id.txtName);
        txtEmail = (EditText) findViewById(R.id.txtEmail);
        txtCellphone = (EditText) findViewById(R.id.txtCellphone);
        btnEdit = (Button) findViewById(R.id.btnEdit);
        btnDisconnect = (Button) findViewById(R.id.btnDisconnect);
        btnEdit.setOnClickListener(new ProfileSaveListener(ActPerfil.this));
        txtName.setOnFocusChangeListener(new ProfileNameFocusListener(ActPerfil.this));
        txtCellphone.setOnFocusChangeListener(new PerfilFocusListener(ActPerfil.this));
        btnDisconnect.setOnClickListener(new ProfileToggleClickListener(ActPerfil.this));
        AppUtils.applyPhoneMask(txtCellphone);
        loadProfile();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A still-showing dialog is dismissed so its window is not left attached to the destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissSafely();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed to closeScreen(1), giving RESULT_CANCELED and the
        // slide-down animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen(1);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed instead of closeScreen, so this path sets no result of its
        // own.
        onBackPressed();
        return true;
    }
}
