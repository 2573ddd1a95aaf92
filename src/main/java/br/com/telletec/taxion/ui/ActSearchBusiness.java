/*
 * Searches for businesses and returns the chosen one to the caller. Three search fields each have
 * their own button and listener, and results reach the screen through showBusinesses, which binds
 * them to the list. On a fresh start, the first search runs at once when the caller passed search
 * text, or after a short timer otherwise. After recreation, the DispatchController, its open
 * dialog, the main dialog and the last results are rebuilt from the bundle. Listeners on the
 * dialog and on the controller are added on both paths. A choice is returned through
 * finishWithBusiness, while up cancels.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import app.adapters.BusinessAdapter;
import app.address.controller.DispatchController;
import app.model.Account;
import app.model.FormField;
import app.model.Session;
import app.ui.handlers.BusinessSearchClickListener;
import app.ui.handlers.BusinessSearchClickListener2;
import app.ui.handlers.BusinessSearchItemListener;
import app.ui.handlers.InfoDialog;
import app.ui.handlers.SearchBusinessClickListener;
import app.ui.handlers.SearchBusinessClickListener2;
import app.ui.handlers.SearchBusinessListener;
import app.ui.handlers.SearchBusinessListener2;
import app.ui.handlers.SearchBusinessRunnable;
import app.ui.handlers.SearchBusinessTagClickListener;
import app.ui.handlers.SearchBusinessTimerTask;
import app.ui.handlers.SearchClearClickListener;
import app.util.AppUtils;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.util.ClsResponsiveButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Timer;

public class ActSearchBusiness extends AppCompatActivity {

	public EditText searchField;
	public EditText searchField2;
	public EditText searchField3;
	public ImageButton searchButton;
	public ImageButton searchButton2;
	public ImageButton searchButton3;
	public ImageButton closeButton2;
	public ImageButton closeButton3;
	public ClsResponsiveButton finalizeButton;
	public TextView infoLabel;
	public ListView businessList;
	public BusinessAdapter adapter;
	public ArrayList<Account> businesses;
	public InfoDialog progressDialog;
	/**
	 * Coordinates from the caller, kept as strings and saved across recreation under "lat" and
	 * "lng".
	 */
	public String sLat;
	public String sLon;
	/**
	 * Created new or taken from the bundle in onCreate; it must be set before the listener is
	 * registered at the end of onCreate.
	 */
	public DispatchController ctrDisp;

	/**
	 * Sends the Account back serialized under "business" with RESULT_OK and closes the activity;
	 * it takes the activity as an argument rather than using this.
	 */
	public static void finishWithBusiness(ActSearchBusiness activity, Account business) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("business", business);
		intent.putExtras(bundle);
		activity.setResult(RESULT_OK, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Opens a text input for a reason on progressDialog, with a cancel button and a finalize
	 * action that is given the business.
	 */
	public static void showReasonDialog(ActSearchBusiness activity, Account business) {
		activity.progressDialog.showEditText(activity.getString(R.string.msg_reason), "", FormField.InputType.TEXT);
		activity.progressDialog.setPositiveButton(2, activity.getString(R.string.lbl_cancel));
		activity.progressDialog.setButtonAction(activity.getString(R.string.lbl_finalize), 2, 2, business);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		AppUtils.applyConfiguration();
		setContentView(R.layout.lyt_act_search_business);

		getSupportActionBar().setTitle(R.string.lbl_hint_consulting_company);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		try {
			// Controls
			infoLabel = (TextView) findViewById(R.id.lblInfo);
			searchButton = (ImageButton) findViewById(R.id.imgSearch);
			searchButton2 = (ImageButton) findViewById(R.id.imgSearch2);
			searchButton3 = (ImageButton) findViewById(R.id.imgSearch3);
			closeButton2 = (ImageButton) findViewById(R.id.imgClose2);
			closeButton3 = (ImageButton) findViewById(R.id.imgClose3);
			searchField = (EditText) findViewById(R.id.txtSearch);
			searchField2 = (EditText) findViewById(R.id.txtSearch2);
			searchField3 = (EditText) findViewById(R.id.txtSearch3);
			finalizeButton = (ClsResponsiveButton) findViewById(R.id.btnFinalize);
			businessList = (ListView) findViewById(R.id.lvBusiness);
		} catch (Exception e) {
			// A missing or wrongly typed view is logged here; calls on that control in the next
			// block then fail inside their own catch.
			Log.e("", e.getMessage());
		}

		try {
			searchButton.setOnClickListener(new SearchBusinessClickListener(this));
			searchButton2.setOnClickListener(new SearchBusinessTagClickListener(this));
			searchButton3.setOnClickListener(new BusinessSearchClickListener(this));
			closeButton2.setOnClickListener(new SearchClearClickListener(this));
			closeButton3.setOnClickListener(new BusinessSearchClickListener2(this));

			businessList.setTextFilterEnabled(true);
			businessList.setCacheColorHint(Color.TRANSPARENT);
			businessList.setOnItemClickListener(new BusinessSearchItemListener(this));
			finalizeButton.setOnClickListener(new SearchBusinessClickListener2(this));
		} catch (Exception e) {

		}

		// Built before the restore branch so that a saved CLOSING dialog can be dismissed; the
		// recreate branch may replace it.
		progressDialog = new InfoDialog(this, this);

		// Recover prior activity state
		if (savedInstanceState == null) { // No original session

			// New allocations
			ctrDisp = new DispatchController(this);

			// Request code handling
			Intent intent = getIntent();
			// The extras "search", "lat" and "lng" must be present, and search must be non-null
			// for the check below.
			String search = intent.getExtras().getString("search");
			sLat = intent.getExtras().getString("lat");
			sLon = intent.getExtras().getString("lng");

			// Initial request
			if (!search.equals("")) {
				searchField.setText(search);
				String text = searchField.getText().toString();
				// onCreate runs on the UI thread, so runOnUiThread runs this search at once,
				// before the listeners at the end of onCreate are added.
				runOnUiThread(new SearchBusinessRunnable(this, text));
			}

			else {
				// With no initial text, SearchBusinessTimerTask runs once after 500 ms on the
				// Timer's own thread, not on the UI thread.
				new Timer().schedule(new SearchBusinessTimerTask(this), 500);
			}
		}
		// Restored instance
		else {
			// Recover state
			App.setSession((Session) savedInstanceState.getSerializable("appStatus"));
			sLat = savedInstanceState.getString("lat");
			sLon = savedInstanceState.getString("lng");
			FormField dialogState = (FormField) savedInstanceState.getSerializable("dialogMain");

			// Apply state
			if (dialogState != null && dialogState.visible) {
				// A dialog that was closing at save time is dismissed; otherwise it is shown again
				// from the saved FormField.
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
			ctrDisp = (DispatchController) savedInstanceState.getSerializable("ctrDisp");
			// The deserialized controller is given this new activity and the dialog state saved
			// separately under "dialog".
			ctrDisp.attachActivity(this, this, (FormField) savedInstanceState.getSerializable("dialog"));
			// Rebinds the saved results; the tag passed to BusinessAdapter is 1 when searchField2
			// has a view tag and 0 otherwise.
			showBusinesses((ArrayList<Account>) savedInstanceState.getSerializable("sea"), searchField2.getTag() == null ? 0 : 1);
		}

		progressDialog.listeners.add(new SearchBusinessListener2(this));
		// Registered on both paths, after ctrDisp has been created or restored.
		ctrDisp.addListener(new SearchBusinessListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("appStatus", App.session);
		outState.putSerializable("dialogMain", progressDialog.state);
		// The controller's current dialog is saved under its own key and given back through
		// attachActivity on restore.
		outState.putSerializable("dialog", ctrDisp.getCurrentDialog());
		outState.putSerializable("ctrDisp", ctrDisp);
		outState.putSerializable("sea", businesses);
		outState.putString("lat", sLat);
		outState.putString("lng", sLon);
	}

	// ========== Menu Methods ==========

	public boolean onSupportNavigateUp() {
		// Up cancels with no result data; onKeyDown is not overridden here, so back keeps its
		// default handling.
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		return false;
	}

	public void onDestroy() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismissSafely();
			}
		}
		super.onDestroy();
	}

	public final void showBusinesses(ArrayList<Account> list, int tag) {

		businesses = list;
		// A null list is stored, but the list view keeps its current adapter.
		if (businesses != null) {
			adapter = new BusinessAdapter(getApplicationContext(), businesses, tag);
			businessList.setAdapter(adapter);
			return;
		}
	}
}
