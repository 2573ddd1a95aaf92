/*
 * Lets the user fill in values for a list of required fields and gives them back to the caller as
 * one "id=value|id=value" string. On a fresh start, onCreate takes the field list from the session
 * and the prior values from the intent. After recreation, it takes both from the saved bundle. It
 * then copies the prior values into each field's detail by position and lets
 * RequiredFieldsRunnable fill the screen. finishWithResult reads the values back from adapter, so
 * adapter must be set before the user confirms or leaves; back and up both cancel.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;

import app.adapters.FieldsAdapter;
import app.model.FormField;
import app.model.Notice;
import app.model.Session;
import app.ui.handlers.ConfirmButtonClick;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.RequiredFieldsCallback;
import app.ui.handlers.RequiredFieldsItemClickListener;
import app.ui.handlers.RequiredFieldsRunnable;
import app.util.AppUtils;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import common.text.StringUtils;

import java.util.ArrayList;

public class ActRequiredFields extends AppCompatActivity {
	public final String TAG = ActRequiredFields.class.getSimpleName();

	// Data
	public String requiredFieldsValues;
	public FieldsAdapter adapter;
	public ArrayList<Notice> requiredFields;

	// Controls
	public ListView listView;
	public Button confirmButton;
	public InfoDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		AppUtils.applyConfiguration();
		setContentView(R.layout.lyt_act_required_fields);

		getSupportActionBar().setTitle(R.string.lbl_required_fields);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		try {
			// Controls
			confirmButton = (Button) findViewById(R.id.btnConfirm);
			listView = (ListView) findViewById(R.id.lvList);
		} catch (Exception e) {
		}

		try {
			listView.setTextFilterEnabled(true);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setDividerHeight(0);
			listView.setOnItemClickListener(new RequiredFieldsItemClickListener(this));
			confirmButton.setOnClickListener(new ConfirmButtonClick(this));
		} catch (Exception e) {
		}

		// Built before the restore branch so that a saved CLOSING dialog has something to dismiss;
		// the recreate branch may replace it.
		progressDialog = new InfoDialog(this, this);

		// Recover prior activity state
		if (savedInstanceState != null) {
			// Recover state
			App.setSession((Session) savedInstanceState.getSerializable("appStatus"));
			FormField dialogState = (FormField) savedInstanceState.getSerializable("dialogMain");

			// Apply state
			if (dialogState != null && dialogState.visible) {
				// A dialog that was closing when state was saved is dismissed, not shown again;
				// otherwise a new InfoDialog is shown from values kept in the saved FormField, and
				// that state is reapplied.
				if (dialogState.state == FormField.FormState.CLOSING) {
					progressDialog.dismiss();
				} else {
					progressDialog = new InfoDialog(this, this);
					progressDialog.showSimple(dialogState.maxLength, dialogState.required, dialogState.dirty);
					progressDialog.state = dialogState;
					progressDialog.applyState(dialogState);
				}
			}

			// Data handling
			requiredFields = (ArrayList<Notice>) savedInstanceState.getSerializable("rest");
			requiredFieldsValues = savedInstanceState.getString("campoObrig");
		}

		// New instance, load init data
		else {
			Intent intent = getIntent();
			requiredFieldsValues = intent.getStringExtra("campoObrig");
			// On a fresh start this is the session's own list object, so the details written below
			// and the clearing in finishWithResult change session data.
			requiredFields = App.session.settings.requiredFields;
			// Only when the caller sets "alert" to true is the timed message shown on entry.
			boolean alert = intent.getBooleanExtra("alert", false);
			if (alert) {
				showAlert();
			}
		}

		// Values come as "id=value" pairs separated by "|"
		if (!requiredFieldsValues.equals("")) {
			// Entries are matched to fields by position, not looked up by id: entry i is applied
			// to field i only when its id equals that field's id. Example: "3=A|5=B" with fields
			// of ids 3 and 5 sets details "A" and "B"; with fields 5 and 3, neither is set.
			// requiredFieldsValues must be non-null, there must be an entry for every field, and
			// each entry needs text after "=".
			String[] entries = requiredFieldsValues.toString().split("\\|");
			String[] pair;
			for (int i = 0; i < requiredFields.size(); i++) {
				pair = entries[i].toString().split("=");
				if (requiredFields.get(i).id == Integer.parseInt(pair[0])) {
					requiredFields.get(i).detail = pair[1];
				}
			}
		}

		// onCreate runs on the UI thread, so runOnUiThread runs this at once, before the dialog
		// listener below is added.
		runOnUiThread(new RequiredFieldsRunnable(this));

		progressDialog.listeners.add(new RequiredFieldsCallback(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read in onCreate's restore branch.
		outState.putSerializable("dialogMain", progressDialog.state);
		outState.putSerializable("appStatus", App.session);
		// Data
		outState.putSerializable("rest", requiredFields);
		outState.putString("campoObrig", requiredFieldsValues);
	}

	// ========== Menu Methods ==========

	public final void finishWithResult(boolean done) {
		StringBuilder builder;
		if (done) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			builder = new StringBuilder();
			for (int i = 0; i < adapter.getCount(); i++) {
				Notice field = (Notice) adapter.getItem(i);
				// Each field adds a leading "|", and the first one is cut below. Example: fields
				// (3,"A") and (5,"B") build "|3=A|5=B", which is returned as "3=A|5=B"; with no
				// fields the result is "".
				builder.append(StringUtils.newBuilder("|").append(field.id).append("=").append(field.detail).toString());
			}
			bundle.putString("campoObrig", builder.toString().equals("") ? "" : builder.toString().substring(1));
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
		} else {
			// Cancelling clears every detail in the session's list, so values entered on this
			// screen are not kept.
			for (int i = 0; i < App.session.settings.requiredFields.size(); i++) {
				App.session.settings.requiredFields.get(i).detail = "";
			}
			setResult(RESULT_CANCELED);
		}
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);

	}

	public boolean onSupportNavigateUp() {
		finishWithResult(false);
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and treated like up: both cancel through finishWithResult(false).
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called from onCreate only when the "alert" extra is true.
	 */
	public final void showAlert() {
		progressDialog.showSimple(2131230903, false, false);
		progressDialog.hideAfter(getString(R.string.msg_solicitation_18), -1, 3000, null);
	}
	
	public void onDestroy() {
		// A dialog still on screen is dismissed before the activity is destroyed.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismissSafely();
			}
		}
		super.onDestroy();
	}
}
