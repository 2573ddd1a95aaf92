/*
 * Lists the user's saved credit cards from App.session.settings.cards and offers a button to
 * register a new one. A fresh start reads coordinates from the launch intent and opens
 * ActRegisterCard at once when the list is empty. A recreated instance restores the session, card
 * list, dispatch controller, dialog state and coordinates from the bundle written by
 * onSaveInstanceState. Both paths then reload the adapter through CardsAdapterLoader on the UI
 * thread and register the dialog and controller listeners. An OK result from ActRegisterCard under
 * request code 100 triggers another reload.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import app.adapters.CardListAdapter;
import app.address.controller.DispatchController;
import app.model.CreditCard;
import app.model.FormField;
import app.model.Session;
import app.ui.handlers.CardsAdapterLoader;
import app.ui.handlers.CardsClickListener;
import app.ui.handlers.CardsDialogListener;
import app.ui.handlers.CardsItemClickListener;
import app.ui.handlers.FavoriteRemoveListener;
import app.ui.handlers.InfoDialog;
import app.util.AppUtils;

import java.util.ArrayList;

public class ActCards extends AppCompatActivity {

    public final String tag = ActRequiredFields.class.getSimpleName();
    public static final int DEFAULT_VALUE = 0;
    public CardListAdapter adapter;
    public ArrayList<CreditCard> cards;
    public DispatchController controller;
    public Button registerButton;
    public ListView cardList;
    public InfoDialog dialog;
    /**
     * Coordinates come from the lat and lng launch extras. They are saved across recreation and
     * forwarded to ActRegisterCard.
     */
    public double latitude;
    public double longitude;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by openRegisterCard, so only a successful registration
        // refreshes the list.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            // Re-reads the list from the session, which is where the new card is looked for.
            cards = App.session.settings.cards;
            runOnUiThread(new CardsAdapterLoader(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        AppUtils.applyConfiguration();
        this.setContentView(R.layout.lyt_act_card);

        this.getSupportActionBar().setTitle(R.string.lbl_favorites);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // If a view lookup fails, the field stays null and the exception is swallowed. The
        // NullPointerException that follows in the next block is swallowed as well.
        try {
            this.registerButton = (Button) this.findViewById(R.id.btnRegisterCard);
            this.cardList = (ListView) findViewById(R.id.lvList);
        } catch (Exception ex) {

        }
        try {
            this.cardList.setTextFilterEnabled(true);
            // A zero cache color hint is fully transparent, so the list background stays visible
            // while scrolling.
            this.cardList.setCacheColorHint(0);
            this.cardList.setOnItemClickListener(new CardsItemClickListener(this));
            this.registerButton.setOnClickListener(new CardsClickListener(this));
        } catch (Exception ex) {

        }
        this.dialog = new InfoDialog(this, this);

        if (savedInstanceState == null) {
            this.controller = new DispatchController(this);
            this.cards = App.session.settings.cards;

            Intent intent = this.getIntent();
            // The launch intent must carry extras, because getExtras() is dereferenced. Absent
            // keys read as 0.0.
            latitude = intent.getExtras().getDouble("lat");
            longitude = intent.getExtras().getDouble("lng");

            // A null list does not trigger registration. An empty list, for example after the last
            // card is removed, opens ActRegisterCard straight away.
            if (this.cards != null && this.cards.size() == 0) {
                this.openRegisterCard();
            }

        } else {
            App.setSession((Session) savedInstanceState.getSerializable("appStatus"));

            FormField spanAux = (FormField) savedInstanceState.getSerializable("dialogMain");
            // The dialog is restored only if it was visible. A dialog that was closing is
            // dismissed, and any other is rebuilt and replayed from its saved FormField.
            if (spanAux != null && spanAux.visible) {
                if (spanAux.state == FormField.FormState.CLOSING) {
                    this.dialog.dismiss();
                } else {
                    this.dialog = new InfoDialog(this, this);
                    this.dialog.showSimple(spanAux.maxLength, spanAux.required, spanAux.dirty);
                    this.dialog.state = spanAux;
                    this.dialog.applyState(spanAux);
                }
            }

            // The key names rest, ctrDisp and dialog must match those written in
            // onSaveInstanceState.
            this.cards = (ArrayList<CreditCard>) savedInstanceState.getSerializable("rest");
            this.controller = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
            // Rebinds the deserialized controller to this new instance and gives it the dialog
            // state it had open.
            this.controller.attachActivity(this, this, (FormField) savedInstanceState.getSerializable("dialog"));

            latitude = savedInstanceState.getDouble("lat");
            longitude = savedInstanceState.getDouble("lng");
        }
        // Runs on both paths. By this point controller and cards have been set from either the
        // session or the bundle.
        runOnUiThread(new CardsAdapterLoader(this));
        dialog.listeners.add(new CardsDialogListener(this));
        controller.addListener(new FavoriteRemoveListener(this));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved under the keys onCreate reads back; renaming one silently loses that
        // value on recreation.
        outState.putSerializable("dialogMain", this.dialog.state);
        outState.putSerializable("appStatus", App.session);
        outState.putSerializable("rest", this.cards);
        outState.putSerializable("dialog", this.controller.getCurrentDialog());
        outState.putSerializable("ctrDisp", this.controller);
        outState.putDouble("lat", latitude);
        outState.putDouble("lng", longitude);
    }

    public final void openRegisterCard() {
        Intent cardIntent = new Intent(this, ActRegisterCard.class);
        // REORDER_TO_FRONT brings an existing ActRegisterCard instance forward instead of stacking
        // a second one.
        cardIntent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        cardIntent.putExtra("lat", latitude);
        cardIntent.putExtra("lng", longitude);
        this.startActivityForResult(cardIntent, 100);
    }

    /**
     * true finishes with RESULT_OK and an empty extras bundle; false finishes with
     * RESULT_CANCELED.
     */
    public final void finishWithResult(boolean oldAccount) {
        Intent result;
        if (oldAccount) {
            result = new Intent();
            Bundle conMethod = new Bundle();
            result.putExtras(conMethod);
            setResult(RESULT_OK, result);

        } else {
            setResult(RESULT_CANCELED);
        }

        this.finish();
        // Called after finish so the exit uses the slide-right animation, mirroring the slide-left
        // used on entry.
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    @Override
    public void onDestroy() {
        if (this.dialog != null && this.dialog.isShowing()) {
            // Dismisses a still-showing dialog before the activity goes away, so its window is not
            // left attached to a destroyed activity.
            this.dialog.dismissSafely();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finishWithResult(false);
            // Returning true consumes the back key, so the default finish does not run a second
            // time.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.finishWithResult(false);
        // The activity has already finished itself, so false stops the support library from
        // handling up navigation again.
        return false;
    }
}
