/*
 * Screen where the user types or picks a code and, depending on the payment record passed in,
 * fills extra ticket or voucher fields. onCreate binds the views and hands each input's events to
 * handler classes that are given this activity. It then reads payment and position from the intent
 * or the saved bundle and calls updateView. updateView chooses the visible boxes from
 * payment.address and either shows the code's known name or starts a lookup.
 */
package br.com.telletec.taxion.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.LatLng;

import app.address.controller.DispatchController;
import app.model.Account;
import app.model.FormField;
import app.model.Place2;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.VoucherConfirmClick;
import app.ui.handlers.VoucherDialogListener;
import app.ui.handlers.VoucherEditorActionListener;
import app.ui.handlers.VoucherFocusListener;
import app.ui.handlers.VoucherFocusListener2;
import app.ui.handlers.VoucherFocusListener3;
import app.ui.handlers.VoucherPasswordFocusListener;
import app.ui.handlers.VoucherRunnable;
import app.ui.handlers.VoucherSearchClickListener;
import app.ui.handlers.VoucherStatusListener;
import app.ui.handlers.VoucherTextWatcher;
import app.ui.handlers.VoucherTopFocusListener;
import app.util.AppUtils;

public class ActVoucher extends AppCompatActivity {
    /**
     * These public fields are reachable by the handler classes in app.ui.handlers, each of which
     * is constructed with this activity.
     */
    public RelativeLayout codeNameLayout;
    public EditText codeInput;
    public EditText eTicketInput;
    public EditText eTicketPasswordInput;
    public EditText eVoucherInput;
    public EditText eVoucherPasswordInput;
    public EditText focusInput;
    public Button finalizeButton;
    public ImageButton searchButton;
    public InfoDialog loadingDialog;
    public DispatchController dispatchController;
    /**
     * updateView reads two things from payment: its address string picks the visible boxes, and
     * its nested payment holds the code and the text shown as that code's name.
     */
    public Place2 payment;
    public TextView codeNameLabel;
    public LatLng position;
    public Account business;
    public static final int NO_CODE = 0;

    /**
     * Needs the views bound and payment set. A null payment or address throws. "V", "VA" and "A"
     * show only the voucher box. "R" shows the voucher and e-voucher boxes and restyles the code
     * field. Any other value, such as "E", shows only the e-ticket box.
     */
    public final void updateView() {
        if (payment.address.equals("V") || payment.address.equals("VA") || payment.address.equals("A")) {
            findViewById(R.id.lytBoxVoucher).setVisibility(View.VISIBLE);
            findViewById(R.id.lytBoxEVoucher).setVisibility(View.GONE);
            findViewById(R.id.lytBoxETicket).setVisibility(View.GONE);
        } else if (payment.address.equals("R")) {
            setCodeStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_top_cornes, R.color.gray_dark);
            findViewById(R.id.lytBoxVoucher).setVisibility(View.VISIBLE);
            findViewById(R.id.lytBoxEVoucher).setVisibility(View.VISIBLE);
            findViewById(R.id.lytBoxETicket).setVisibility(View.GONE);
        } else {
            findViewById(R.id.lytBoxVoucher).setVisibility(View.GONE);
            findViewById(R.id.lytBoxEVoucher).setVisibility(View.GONE);
            findViewById(R.id.lytBoxETicket).setVisibility(View.VISIBLE);
        }
        // Setting the code field's text also notifies the attached VoucherTextWatcher.
        if (payment.payment != null && payment.payment.getCode() != null) {
            codeInput.setText(payment.payment.getCode());
        }
        // When a name is already known, it is shown at once and the progress bar is hidden. Focus
        // then moves to the e-voucher field for "R" or the e-ticket field for "E", and other
        // values leave focus unchanged.
        if (payment.payment != null && payment.payment.message != null) {
            codeNameLabel.setText(payment.payment.message);
            codeNameLayout.setVisibility(View.VISIBLE);
            codeNameLabel.setVisibility(View.VISIBLE);
            findViewById(R.id.pbProgress).setVisibility(View.GONE);
            if (payment.address.equals("R")) {
                eVoucherInput.requestFocus();
            } else if (payment.address.equals("E")) {
                eTicketInput.requestFocus();
            }
        } else if (payment.payment != null && payment.payment.getCode() != null && payment.payment.message == null) {
            String code = codeInput.getText().toString();

            // Looks up the name for the typed code while the progress bar is shown
            runOnUiThread(new VoucherRunnable(this, code));

            // When updateView runs on the UI thread, as it does from onCreate, runOnUiThread runs
            // the runnable immediately. These visibility changes therefore follow it: the name row
            // gets its middle-corner background, the label is hidden and the progress bar is
            // shown.
            codeNameLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_middle_cornes);
            codeNameLabel.setVisibility(View.GONE);
            findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null or non-visible field is ignored. A field in the CLOSING state dismisses the current
     * dialog. Any other field replaces loadingDialog with a new InfoDialog and is stored as its
     * state, which onSaveInstanceState later writes under "dialogMain".
     */
    public final void showDialog(FormField field) {
        if (field != null && field.visible) {
            if (field.state == FormField.FormState.CLOSING) {
                loadingDialog.dismiss();
                return;
            }
            loadingDialog = new InfoDialog(this, this);
            loadingDialog.showSimple(field.maxLength, field.required, field.dirty);
            loadingDialog.state = field;
            loadingDialog.applyState(field);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is handled. The extras must hold an Account under
        // "business", otherwise reading its code fails.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();

            business = (Account) extras.getSerializable("business");

            codeInput.setText(business.code);
            codeNameLabel.setText(business.name);

            setCodeStyle(R.id.lytCode, R.id.txtCode, R.drawable.mol_top_cornes, R.color.gray_dark);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_sus_voucher);
        try {
            // Both try blocks swallow exceptions. If any line fails, the lookups or listener
            // wiring after it in that block are skipped.
            this.focusInput = findViewById(R.id.txtFocus);
            RelativeLayout codeLayout = findViewById(R.id.lytCode);
            this.codeInput = findViewById(R.id.txtCode);
            this.searchButton = findViewById(R.id.imgSearch);
            this.codeNameLayout = findViewById(R.id.lytCodeName);
            this.codeNameLabel = findViewById(R.id.lblCodeName);
            this.eTicketInput = findViewById(R.id.txtETicket);
            this.eTicketPasswordInput = findViewById(R.id.txtPasswordETicket);
            this.eVoucherInput = findViewById(R.id.txtEVoucher);
            this.eVoucherPasswordInput = findViewById(R.id.txtPasswordEVoucher);
            this.finalizeButton = findViewById(R.id.btnFinalize);
        } catch (Exception ignored) {
        }
        try {
            this.searchButton.setOnClickListener(new VoucherSearchClickListener(this));
            this.finalizeButton.setOnClickListener(new VoucherConfirmClick(this));

            this.codeInput.setRawInputType(2);
            this.codeInput.setOnFocusChangeListener(new VoucherFocusListener(this));
            this.codeInput.setOnEditorActionListener(new VoucherEditorActionListener(this));
            this.codeInput.addTextChangedListener(new VoucherTextWatcher(this));

            this.eTicketInput.setOnFocusChangeListener(new VoucherTopFocusListener(this));

            this.eTicketPasswordInput.setRawInputType(2);
            this.eTicketPasswordInput.setOnFocusChangeListener(new VoucherPasswordFocusListener(this));

            this.eVoucherInput.setOnFocusChangeListener(new VoucherFocusListener2(this));

            this.eVoucherPasswordInput.setRawInputType(2);
            this.eVoucherPasswordInput.setOnFocusChangeListener(new VoucherFocusListener3(this));
        } catch (Exception ignored) {
        }
        // Created before the restore branch so loadingDialog is never null there. showDialog may
        // replace it, and the listener added below goes on whichever dialog is current.
        loadingDialog = new InfoDialog(this, this);
        try {
            // A fresh start reads payment and position from the intent. A restore instead takes
            // payment, position and the controller from the bundle and reattaches the controller
            // with its saved dialog.
            if (savedInstanceState == null) {
                Intent intent = getIntent();
                payment = (Place2) intent.getSerializableExtra("payment");
                position =  intent.getParcelableExtra("position");
                dispatchController = new DispatchController(this);
            } else {
                payment = (Place2) savedInstanceState.getSerializable("payment");
                position = savedInstanceState.getParcelable("position");
                // The controller is the instance serialized by onSaveInstanceState rather than a
                // new one. attachActivity gives it this activity and its own saved dialog state.
                showDialog((FormField) savedInstanceState.getSerializable("dialogMain"));
                dispatchController = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
                dispatchController.attachActivity(this, this, (FormField) savedInstanceState.getSerializable("dialog"));
            }
            updateView();
        } catch (Exception ignored) {
        }
        loadingDialog.listeners.add(new VoucherDialogListener(this));
        dispatchController.addListener(new VoucherStatusListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match those read in onCreate: "payment", "position", "dialogMain",
        // "dialog" and "ctrDisp".
        // "appStatus" is not read by this class.
        super.onSaveInstanceState(outState);
        outState.putSerializable("appStatus", App.session);
        // loadingDialog.state is the field showDialog last applied, so a rebuilt activity reopens
        // that dialog through showDialog.
        outState.putSerializable("dialogMain", loadingDialog.state);
        outState.putSerializable("dialog", dispatchController.getCurrentDialog());
        outState.putSerializable("ctrDisp", dispatchController);
        outState.putSerializable("payment", payment);
        outState.putParcelable("position", position);
    }

    @SuppressLint("NewApi")
    public final void setCodeStyle(int lyt, int txt, int res, int color) {
        View layout = findViewById(lyt);
        if (res == 0) {
            layout.setBackground(null);
        } else {
            layout.setBackgroundResource(res);
        }
        ((EditText)findViewById(txt)).setTextColor(getResources().getColor(color));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive the activity's window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismissSafely();
        }
    }
}
