/*
 * Shows one past ride, given as a DispatchOrder, with a star rating bar and a note field. On first
 * launch the ride and mode come from the launching Intent and a new DispatchController is built.
 * On recreation the dialog, controller, session, ride and mode come back from the Bundle that
 * onSaveInstanceState writes. loadRide then fills the views, or closes the screen with a toast
 * when no ride is present. Listeners registered on the two buttons, the dialog and the controller
 * receive this activity.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import app.address.controller.DispatchController;
import app.model.DispatchOrder;
import app.model.FormField;
import app.model.Session;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.RatingCancelListener;
import app.ui.handlers.RatingClickListener;
import app.ui.handlers.RatingDialogListener;
import app.ui.handlers.RatingResultListener;
import app.util.AppUtils;
import common.text.StringUtils;

public class ActRating extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    public DispatchOrder rideHistory;
    /**
     * Read from the "mode" extra, defaulting to 0. A value of 1 relabels the second button to
     * cancel in loadRide.
     */
    public int mode = DEFAULT_MODE;
    public ImageView imgRide;
    public TextView txtDate;
    public TextView txtOrigin;
    public TextView txtDestination;
    public RatingBar rtbRating;
    public EditText txtObs;
    public Button btnRating;
    public Button btnQuestionAfter;
    public DispatchController dispatchController;
    public InfoDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_sus_rating);

        try {
            imgRide = (ImageView) findViewById(R.id.ivRide);
            txtDate = (TextView) findViewById(R.id.txtDate);
            txtOrigin = (TextView) findViewById(R.id.txtOrigin);
            txtDestination = (TextView) findViewById(R.id.txtDestination);
            rtbRating = (RatingBar) findViewById(R.id.rtbRating);
            txtObs = (EditText) findViewById(R.id.txtObs);
            btnRating = (Button) findViewById(R.id.btnRating);
            btnQuestionAfter = (Button) findViewById(R.id.btnQuestionAfter);
        } catch (Exception e) {
        }

        try {
            btnRating.setOnClickListener(new RatingClickListener(ActRating.this));
            btnQuestionAfter.setOnClickListener(new RatingCancelListener(ActRating.this));
        } catch (Exception e) {
        }

        dialog = new InfoDialog(this, this);
        try {
            if (savedInstanceState == null) {
                Intent it = getIntent();
                // A missing "his" extra leaves rideHistory null, and loadRide then closes the
                // screen.
                rideHistory = (DispatchOrder) it.getSerializableExtra("his");
                mode = it.getIntExtra("mode", 0);

                dispatchController = new DispatchController(this);
            } else {
                Session session = (Session) savedInstanceState.getSerializable("appStatus");
                // The saved main dialog is rebuilt before the controller is reattached with its
                // own saved dialog state.
                showDialog((FormField) savedInstanceState.getSerializable("dialogMain"));

                dispatchController = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
                dispatchController.attachActivity(this, this, (FormField) savedInstanceState.getSerializable("dialog"));

                // Same rule as the profile screen: the saved session wins only if none is in
                // memory or its version is higher. Here the check runs after the controller is
                // attached.
                if (App.session == null || session.version > App.session.version)
                    App.setSession(session);

                rideHistory = (DispatchOrder) savedInstanceState.getSerializable("his");
                mode = savedInstanceState.getInt("mode");
            }
            // Called on both paths, so a restored ride is redrawn just as a new one is.
            loadRide();
        } catch (Exception e) {
            StringUtils.logError(e, StringUtils.newBuilder("restoreActivity: "), "ActRating");
        }
        // Registered after the restore branch, so it attaches to any dialog that showDialog
        // swapped in.
        dialog.listeners.add(new RatingDialogListener(ActRating.this));
        dispatchController.addListener(new RatingResultListener(ActRating.this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("appStatus", App.session);
        outState.putSerializable("dialogMain", dialog.state);
        outState.putSerializable("dialog", dispatchController.getCurrentDialog());
        outState.putSerializable("ctrDisp", dispatchController);
        outState.putSerializable("his", rideHistory);
        outState.putInt("mode", mode);
    }

    public final void loadRide() {
        if (rideHistory != null) {
            // Status "S" selects the ride-now icon; a null or any other status selects the
            // ride-later icon.
            if (rideHistory.status != null && rideHistory.status.equals("S")) {
                imgRide.setImageResource(R.drawable.ic_ride_now);
            } else {
                imgRide.setImageResource(R.drawable.ic_ride_later);
            }
            txtDate.setText(rideHistory.date);
            // Origin joins three parts, so address "Main St 10", city "Springfield" and state "XY"
            // display as "Main St 10, Springfield - XY".
            txtOrigin.setText(rideHistory.address + ", " + rideHistory.city + " - " + rideHistory.state);
            txtDestination.setText(rideHistory.destination);
            rtbRating.setRating(rideHistory.rating);
        } else {
            // With no ride the user sees a toast, the result is set to RESULT_CANCELED, and the
            // screen finishes with a slide-right transition. The mode check below still runs.
            Toast.makeText(ActRating.this, getString(R.string.lbl_msg_rating), Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
        }

        if (mode == 1) {
            btnQuestionAfter.setText(getString(R.string.lbl_cancel));
        }
    }

    public final void showDialog(FormField field) {
        if (field == null || !field.visible) return;

        // A CLOSING state dismisses the current dialog. Any other visible state builds a fresh
        // dialog, shows it from the field's values and applies the rest of that state.
        if (field.state == FormField.FormState.CLOSING) {
            dialog.dismiss();
        } else {
            dialog = new InfoDialog(this, this);
            dialog.showSimple(field.maxLength, field.required, field.dirty);
            dialog.state = field;
            dialog.applyState(field);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing at destroy time is dismissed so its window does not outlive the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissSafely();
        }
    }
}
