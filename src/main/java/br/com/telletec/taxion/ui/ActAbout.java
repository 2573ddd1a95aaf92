/*
 * About screen with an InfoDialog whose state survives recreation: onSaveInstanceState stores the
 * dialog's FormField under dialogMain, and onCreate reads it back through restoreDialog.
 */
package br.com.telletec.taxion.ui;

import android.os.Bundle;

import app.model.FormField;
import app.ui.handlers.AboutListener;
import app.ui.handlers.InfoDialog;
import app.util.AppUtils;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

@SuppressWarnings({"deprecation"})
public class ActAbout extends AppCompatActivity {

    public InfoDialog dialog;

    public final void restoreDialog(final FormField state) {
        // Null or hidden state leaves the dialog created in onCreate untouched.
        if (state != null && state.visible) {
            if (state.state == FormField.FormState.CLOSING) {
                this.dialog.dismiss();
            } else {
                // Replaces the dialog from onCreate and rebuilds it from the saved maxLength,
                // required and dirty values before applying the rest of the state.
                this.dialog = new InfoDialog(this, this);
                this.dialog.showSimple(state.maxLength, state.required, state.dirty);
                this.dialog.state = state;
                this.dialog.apply(state);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Animation
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);

        AppUtils.applyConfiguration();

        // Layout definition
        setContentView(R.layout.lyt_sus_about);

        // Create a dialog
        this.dialog = new InfoDialog(this, this);

        // Restore saved activity instance state
        if (savedInstanceState != null) {
            // Any failure while reading the saved state is swallowed, keeping the fresh dialog.
            try {
                // Dialog
                FormField stateDialog = (FormField) savedInstanceState.getSerializable("dialogMain");
                this.restoreDialog(stateDialog);
            } catch (Exception ex) {
            }
        }

        // Added after restoreDialog so the listener lands on whichever dialog object is current.
        this.dialog.listeners.add(new AboutListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save dialog state
        outState.putSerializable("dialogMain", this.dialog.state);
    }
}
