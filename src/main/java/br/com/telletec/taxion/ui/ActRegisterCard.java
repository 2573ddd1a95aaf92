/*
 * Collects credit card details, checks them field by field, and passes a filled CreditCard to
 * CardRegisterTask on the UI thread. The card carries the coordinates handed in by the launching
 * Intent. submitCard checks, in order, the number length, holder name, MM/yy expiry, numeric
 * security code, masked tax id and dd/MM/yyyy birth date. It stops at the first bad field, shows
 * the invalid-data dialog and focuses that field. When every check passes it derives the brand
 * from number prefixes and copies the fields into the card. onCreate attaches focus, text and
 * editor listeners to each field and, after recreation, restores the session, dialog, controller
 * and coordinates.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import app.address.controller.DispatchController;
import app.model.CreditCard;
import app.model.FormField;
import app.model.Session;
import app.ui.handlers.CardBirthdayFocusListener;
import app.ui.handlers.CardCodeFocusListener;
import app.ui.handlers.CardEditorActionListener;
import app.ui.handlers.CardExpiryTextWatcher;
import app.ui.handlers.CardNameFocusListener;
import app.ui.handlers.CardNumberFocusListener;
import app.ui.handlers.CardNumberWatcher;
import app.ui.handlers.CardRegisterListener;
import app.ui.handlers.CardRegisterTask;
import app.ui.handlers.CardValidFocusListener;
import app.ui.handlers.ExpiryDateWatcher;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.RegisterCardCpfFocusListener;
import app.ui.handlers.RegisterCardClickListener;
import app.ui.handlers.RegisterCardDialogListener;
import app.ui.handlers.TaxIdTextWatcher;
import app.util.AppUtils;
import common.text.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActRegisterCard extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Static and given the activity, it reads that activity's views directly, so the views must
     * already have been found in onCreate.
     */
    public static void submitCard(ActRegisterCard act) {
        boolean dataValid=true;

        // Spaces are removed before counting, so "4111 1111 1111 1111" counts as 16 and passes; 13
        // to 19 digits are accepted. This also means the number has at least 13 characters, which
        // keeps the prefix substrings further down in range.
        if (act.txtCardNumber.getText().toString().replace(" ", "").length() < 13 || act.txtCardNumber.getText().toString().replace(" ", "").length() > 19) {
            dataValid = false;
            act.showInvalidDataError();
            act.txtCardNumber.requestFocus();
        } else if (StringUtils.textEquals(act.txtCardName, "")) {
            dataValid = false;
            act.showInvalidDataError();
            act.txtCardName.requestFocus();
        } else if (StringUtils.textEquals(act.txtCardValid, "") || act.txtCardValid.getText().toString().length() < 5 || !StringUtils.contains(act.txtCardValid, "/")) {
            dataValid = false;
            act.showInvalidDataError();
            act.txtCardValid.requestFocus();

        } else {
            String monthyear = act.txtCardValid.getText().toString();
            String[] splited = monthyear.split("/");
            // The month must be a number from 1 to 12. The year part is compared as a number with
            // today's two-digit year, so "07/31" fails when today formats as "32" and "01/32"
            // passes.
            if (splited[0].equals("") || !AppUtils.isNumeric(splited[0]) || Integer.parseInt(splited[0]) < 1 || Integer.parseInt(splited[0]) > 12 || splited[1].equals("") || !AppUtils.isNumeric(splited[1]) || Integer.parseInt(splited[1]) < Integer.parseInt(AppUtils.formatDate(new Date(), "yy"))) {
                dataValid = false;
                act.showInvalidDataError();
                act.txtCardValid.requestFocus();
            } else if (StringUtils.textEquals(act.txtCodeSecurity, "") || !AppUtils.isNumeric(act.txtCodeSecurity.getText().toString())) {
                dataValid = false;
                act.showInvalidDataError();
                act.txtCodeSecurity.requestFocus();
            }else if (act.txtCPF.getText().toString().length() != 14) {
                dataValid = false;
                act.showInvalidDataError();
                act.txtCPF.requestFocus();
            }else if (act.txtBirthday.getText().toString().length() != 10 || !isValidDate(act.txtBirthday.getText().toString()) || AppUtils.parseDate(act.txtBirthday.getText().toString(), "dd/MM/yyyy").after(new Date())) {
                dataValid = false;
                act.showInvalidDataError();
                act.txtBirthday.requestFocus();
            }
        }

        if (dataValid) {
            CreditCard card = new CreditCard();

            card.number = act.txtCardNumber.getText().toString().replace(" ", "");

            // Validation already requires at least 13 digits, so this empty branch is not reached
            // after a passing check.
            if (card.number == null || card.number.length() <= 0) {
                card.brand = CreditCard.CardBrand.NONE;
            } else if ((Integer.parseInt(card.number.substring(0, 3)) == 301 || Integer.parseInt(card.number.substring(0, 3)) == 305 || Integer.parseInt(card.number.substring(0, 2)) == 36 || Integer.parseInt(card.number.substring(0, 2)) == 38) && card.number.length() <= 16) {
                card.brand = CreditCard.CardBrand.DINERS;
            } else if ((Integer.parseInt(card.number.substring(0, 6)) == 636368 || Integer.parseInt(card.number.substring(0, 6)) == 636369 || Integer.parseInt(card.number.substring(0, 6)) == 438935 || Integer.parseInt(card.number.substring(0, 6)) == 504175 || Integer.parseInt(card.number.substring(0, 6)) == 451416 || Integer.parseInt(card.number.substring(0, 6)) == 636297 || Integer.parseInt(card.number.substring(0, 4)) == 5067 || Integer.parseInt(card.number.substring(0, 4)) == 4576 || Integer.parseInt(card.number.substring(0, 4)) == 4011 || Integer.parseInt(card.number.substring(0, 6)) == 506699) && card.number.length() <= 16) {
                card.brand = CreditCard.CardBrand.ELO;
            } else if ((Integer.parseInt(card.number.substring(0, 2)) == 34 || Integer.parseInt(card.number.substring(0, 2)) == 37) && card.number.length() <= 15) {
                card.brand = CreditCard.CardBrand.AMEX;
            } else if ((Integer.parseInt(card.number.substring(0, 4)) == 6011 || Integer.parseInt(card.number.substring(0, 3)) == 622 || Integer.parseInt(card.number.substring(0, 2)) == 64 || Integer.parseInt(card.number.substring(0, 2)) == 65) && card.number.length() <= 16) {
                card.brand = CreditCard.CardBrand.DISCOVER;
            } else if ((Integer.parseInt(card.number.substring(0, 2)) == 50) && card.number.length() <= 16) {
                card.brand = CreditCard.CardBrand.AURA;
            } else if ((Integer.parseInt(card.number.substring(0, 2)) == 38 || Integer.parseInt(card.number.substring(0, 2)) == 60) && card.number.length() <= 19) {
                card.brand = CreditCard.CardBrand.HIPERCARD;
            } else if ((Integer.parseInt(card.number.substring(0, 1)) == 4) && card.number.length() <= 16) {
                card.brand = CreditCard.CardBrand.VISA;
            } else if ((Integer.parseInt(card.number.substring(0, 1)) == 5) && card.number.length() <= 16) {
                card.brand = CreditCard.CardBrand.MASTERCARD;
            } else {
                card.brand = CreditCard.CardBrand.NONE;
            }
            // The holder name is stored in upper case.
            card.name = act.txtCardName.getText().toString().toUpperCase();
            card.expiryMonth = Integer.parseInt(act.txtCardValid.getText().toString().split("/")[0]);
            // The two-digit year gets "20" prepended, so "07/29" yields expiryMonth 7 and
            // expiryYear 2029.
            card.expiryYear = Integer.parseInt("20" + act.txtCardValid.getText().toString().split("/")[1]);
            card.securityCode = act.txtCodeSecurity.getText().toString();
            // Dots and dashes from the mask are removed, so only the digits are sent as taxId.
            card.taxId = act.txtCPF.getText().toString().replace(".","").replace("-","");
            // The validated birth date is stored in the card's issued field.
            card.issued = AppUtils.parseDate(act.txtBirthday.getText().toString(), "dd/MM/yyyy");
            // The launch coordinates are sent as their String.valueOf text.
            card.latitude = String.valueOf(act.lat);
            card.longitude = String.valueOf(act.lng);
            act.sendCard(card);
        }
    }

    // Strict (non-lenient) parse of a dd/MM/yyyy date
    private static boolean isValidDate(String value) {
        // A null value is invalid. With leniency off, an impossible day such as 31/02/2000 makes
        // parse throw instead of rolling into March, and any parse failure returns false.
        if (value == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        format.setLenient(false);
        try {
            Date date = format.parse(value);
            System.out.println(date);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public EditText txtCardNumber, txtCardName, txtCardValid, txtCodeSecurity, txtCPF, txtBirthday;
    public Button btnRegisterCard;
    public InfoDialog dialog;
    public DispatchController dispatchController;
    /**
     * Read from the launching Intent's extras on first launch and from the saved Bundle after
     * recreation.
     */
    public double lat, lng;
    public boolean cardSaved;
    public int dateErrors = 0;
    public int nameErrors = 0;
    public int numberErrors = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
        AppUtils.applyConfiguration();
        setContentView(R.layout.lyt_act_register_card);
        getSupportActionBar().setTitle(R.string.lbl_new_card);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        try {
            txtCardNumber = (EditText) findViewById(R.id.txtCardNumber);
            txtCardName = (EditText) findViewById(R.id.txtCardName);
            txtCardValid = (EditText) findViewById(R.id.txtCardValid);
            txtCodeSecurity = (EditText) findViewById(R.id.txtCodeSecurity);
            txtCPF = (EditText) findViewById(R.id.txtCPF);
            txtBirthday = (EditText) findViewById(R.id.txtBirthday);
            btnRegisterCard = (Button) findViewById(R.id.btnRegisterCard);
        } catch (Exception e) {
        }

        try {
            txtCardNumber.setOnFocusChangeListener(new CardNumberFocusListener(ActRegisterCard.this));
            txtCardNumber.addTextChangedListener(new CardNumberWatcher(ActRegisterCard.this));
            txtCardName.setOnFocusChangeListener(new CardNameFocusListener(ActRegisterCard.this));
            txtCardValid.setOnFocusChangeListener(new CardValidFocusListener(ActRegisterCard.this));
            txtCodeSecurity.setOnFocusChangeListener(new CardCodeFocusListener(ActRegisterCard.this));
            txtCardValid.addTextChangedListener(new ExpiryDateWatcher(ActRegisterCard.this));
            txtCPF.setOnFocusChangeListener(new RegisterCardCpfFocusListener(ActRegisterCard.this));
            txtCPF.addTextChangedListener(new TaxIdTextWatcher(ActRegisterCard.this));
            txtBirthday.setOnFocusChangeListener(new CardBirthdayFocusListener(ActRegisterCard.this));
            txtBirthday.addTextChangedListener(new CardExpiryTextWatcher(ActRegisterCard.this));
            txtBirthday.setOnEditorActionListener(new CardEditorActionListener(ActRegisterCard.this));
            btnRegisterCard.setOnClickListener(new RegisterCardClickListener(ActRegisterCard.this));
        } catch (Exception ex) {
        }
        dialog = new InfoDialog(this, this);
        if (savedInstanceState == null) {
            dispatchController = new DispatchController(this);

            Intent it = getIntent();
            // The coordinates come from the "lat" and "lng" extras. An "alert" extra of 1 opens an
            // informational dialog with an OK button, and only on first launch.
            lat = it.getExtras().getDouble("lat");
            lng = it.getExtras().getDouble("lng");

            if (it.getExtras().getInt("alert") == 1) {
                dialog.showSimple(R.drawable.ic_large_attention, false, true);
                dialog.setInfoText(getString(R.string.lbl_msg_new_card));
                dialog.setNegativeButton(-1, getString(R.string.lbl_ok));
            }
        } else {
            // Unlike the other screens, the saved session always replaces the one in memory here,
            // with no version comparison.
            App.setSession((Session) savedInstanceState.getSerializable("appStatus"));
            // Same restore rule as showDialog elsewhere: CLOSING dismisses the dialog, and any
            // other visible state rebuilds the dialog from the saved field.
            FormField df = (FormField) savedInstanceState.getSerializable("dialogMain");
            if (df != null && df.visible) {
                if (df.state == FormField.FormState.CLOSING) {
                    dialog.dismiss();
                } else {
                    dialog = new InfoDialog(this, this);
                    dialog.showSimple(df.maxLength, df.required, df.dirty);
                    dialog.state = df;
                    dialog.applyState(df);
                }
            }
            dispatchController = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
            dispatchController.attachActivity(this, this, (FormField) savedInstanceState.getSerializable("dialog"));

            lat = savedInstanceState.getDouble("lat");
            lng = savedInstanceState.getDouble("lng");
        }
        // Both listeners are added after the restore branch, so they attach to the final dialog
        // and to the restored controller.
        dialog.listeners.add(new RegisterCardDialogListener(ActRegisterCard.this));
        dispatchController.addListener(new CardRegisterListener(ActRegisterCard.this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("dialogMain", dialog.state);
        outState.putSerializable("appStatus", App.session);
        outState.putSerializable("dialog", dispatchController.getCurrentDialog());
        outState.putSerializable("ctrDisp", dispatchController);
        outState.putDouble("lat", lat);
        outState.putDouble("lng", lng);
    }

    /**
     * On success the result is RESULT_OK with an intent that carries an empty extras bundle;
     * otherwise it is RESULT_CANCELED. Either way the screen finishes with a slide-right
     * transition.
     */
    public final void closeScreen(boolean success) {
        Intent intent = new Intent();

        if (success) {
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    public final void setFieldBackground(int idContainer, int idField, int idResource) {
        // An id of 0 passes 0 through, which removes the container's background.
        findViewById(idContainer).setBackgroundResource(idResource == 0 ? 0
                : idResource);

        EditText cmp = (EditText) findViewById(idField);
        cmp.setTextColor(getResources().getColor(R.color.black));
    }

    public final void showInvalidDataError() {
        // Shows an attention dialog and hands hideAfter the invalid-data message, so each failed
        // check in submitCard gets the same feedback.
        dialog.showSimple(R.drawable.ic_attention, false, false);
        dialog.hideAfter(getString(R.string.lbl_invalid_data), -1, 3000, null);
    }

    public final void sendCard(CreditCard card) {
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new CardRegisterTask(ActRegisterCard.this, card));
    }

    @Override
    public void onDestroy() {
        // The still-showing dialog is dismissed before super.onDestroy runs.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissSafely();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed and closes the screen with RESULT_CANCELED.
            closeScreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes the screen with RESULT_CANCELED, the same as the back key, and returns false.
        closeScreen(false);
        return false;
    }
}
