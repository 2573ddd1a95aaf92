/*
 * Shows up to four discount options for a payment method and an optional close value row. It
 * returns the method, the chosen setOff and closeValue to the caller. onCreate reads the Itinerary
 * from the intent or, after recreation, from the bundle, and keeps the newer of the saved and
 * current sessions. populateOptions then fills the option views from the method's labels and
 * notes. Click listeners on the options and the close value row act on this activity, and
 * finishWithResult reads setOff and closeValue as they stand when it is called. Touches outside
 * the window don't finish it, and the back key is not passed to super.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.Itinerary;
import app.model.Session;
import app.ui.handlers.OffCheckClickListener;
import app.ui.handlers.OptionClick2;
import app.ui.handlers.OptionClick3;
import app.ui.handlers.SetOffClickListener;
import app.ui.handlers.SetOffClickListener2;
import app.util.AppUtils;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import common.text.StringUtils;

public class ActSetOff extends AppCompatActivity {

	public RelativeLayout option0Layout;
	public RelativeLayout option1Layout;
	public RelativeLayout option2Layout;
	public RelativeLayout option3Layout;
	public CheckBox closeValueCheck;
	public RelativeLayout closeValueLayout;
	public TextView details0Text;
	public TextView details1Text;
	public TextView details2Text;
	public TextView details3Text;

	/**
	 * labels and notes are read as parallel lists by index: labels[i] is shown as a percent and
	 * notes[i] is its detail text.
	 */
	public Itinerary paymentMethod;
	/**
	 * Starts at 0 and is returned as it stands unless changed before finishWithResult.
	 */
	public int setOff = 0;
	public boolean closeValue;

	// Finish activity with setOff result
	public static void finishWithResult(ActSetOff activity, boolean sus) {
		if (sus) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("formaPGTONew", activity.paymentMethod);
			bundle.putInt("setOff", activity.setOff);
			bundle.putBoolean("closeValue", activity.closeValue);
			intent.putExtras(bundle);
			activity.setResult(RESULT_OK, intent);
		} else {
			activity.setResult(RESULT_CANCELED);
		}
		activity.finish();
		activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	// Load payment methods on activity view
	public final void populateOptions() {
		// Only indexes 0 to 3 have views, so any further labels are ignored. notes needs at least
		// as many entries as labels, and every label must parse as an int; otherwise the exception
		// ends the loop and onCreate logs it.
		for (int i = 0; i < paymentMethod.labels.size(); i++) {
			if (i == 0) {
				// Only the first option can take the no-discount style. Example: labels
				// "0","10","15" show option 0 as "Sem\nDesconto" with no percent, option 1 as
				// "10%" and option 2 as "15%", each with its parsed number as the tag; option 3
				// stays as the layout sets it.
				if (Integer.parseInt(paymentMethod.labels.get(i)) == 0) {
					option0Layout.setBackgroundResource(R.drawable.sel_button_setoff_a);
					option0Layout.setTag(Integer.parseInt(paymentMethod.labels.get(i)));
					((TextView) findViewById(R.id.lblSetOff0)).setText("Sem\nDesconto");
					findViewById(R.id.txtSetOff0).setVisibility(View.GONE);
				} else {
					option0Layout.setBackgroundResource(R.drawable.sel_button_setoff_b);
					option0Layout.setTag(Integer.parseInt(paymentMethod.labels.get(i)));
					((TextView) findViewById(R.id.lblSetOff0)).setText("Desconto");
					((TextView) findViewById(R.id.txtSetOff0)).setText(paymentMethod.labels.get(i) + "%");
					findViewById(R.id.txtSetOff0).setVisibility(View.VISIBLE);
				}
				option0Layout.setVisibility(View.VISIBLE);
				// If there is details, show
				if (!paymentMethod.notes.get(i).equals("")) {
					details0Text.setText(paymentMethod.notes.get(i));
					details0Text.setVisibility(View.VISIBLE);
				}
			} else if (i == 1) {
				option1Layout.setBackgroundResource(R.drawable.sel_button_setoff_b);
				option1Layout.setTag(Integer.parseInt(paymentMethod.labels.get(i)));
				((TextView) findViewById(R.id.lblSetOff1)).setText("Desconto");
				findViewById(R.id.txtSetOff1).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txtSetOff1)).setText(paymentMethod.labels.get(i) + "%");
				// The detail text is set even when empty, but it is made visible only when it is
				// non-empty.
				details1Text.setText(paymentMethod.notes.get(i));
				option1Layout.setVisibility(View.VISIBLE);
				// If there is details, show
				if (!paymentMethod.notes.get(i).equals("")) {
					details1Text.setText(paymentMethod.notes.get(i));
					details1Text.setVisibility(View.VISIBLE);
				}
			} else if (i == 2) {
				option2Layout.setBackgroundResource(R.drawable.sel_button_setoff_b);
				option2Layout.setTag(Integer.parseInt(paymentMethod.labels.get(i)));
				((TextView) findViewById(R.id.lblSetOff2)).setText("Desconto");
				findViewById(R.id.txtSetOff2).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txtSetOff2)).setText(paymentMethod.labels.get(i) + "%");
				details2Text.setText(paymentMethod.notes.get(i));
				option2Layout.setVisibility(View.VISIBLE);
				// If there is details, show
				if (!paymentMethod.notes.get(i).equals("")) {
					details2Text.setText(paymentMethod.notes.get(i));
					details2Text.setVisibility(View.VISIBLE);
				}
			} else if (i == 3) {
				option3Layout.setBackgroundResource(R.drawable.sel_button_setoff_b);
				option3Layout.setTag(Integer.parseInt(paymentMethod.labels.get(i)));
				((TextView) findViewById(R.id.lblSetOff3)).setText("Desconto");
				findViewById(R.id.txtSetOff3).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.txtSetOff3)).setText(paymentMethod.labels.get(i) + "%");
				option3Layout.setVisibility(View.VISIBLE);
				// If there is details, show
				if (!paymentMethod.notes.get(i).equals("")) {
					details3Text.setText(paymentMethod.notes.get(i));
					details3Text.setVisibility(View.VISIBLE);
				}
			}
		}

		// Close value solicitation
		if (App.session.settings.closeValueEnabled && App.session.settings.closeValueAllowed) {
			closeValueLayout.setVisibility(View.VISIBLE);
			if (App.session.settings.closeValueAmount == 0) {
				closeValueCheck.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
		AppUtils.applyConfiguration();
		setContentView(R.layout.lyt_sus_set_off);
		// Touches outside the window do not finish the activity.
		setFinishOnTouchOutside(false);

		try {
			// Fetch controls
			option0Layout = (RelativeLayout) findViewById(R.id.btnSetOff0);
			option1Layout = (RelativeLayout) findViewById(R.id.btnSetOff1);
			option2Layout = (RelativeLayout) findViewById(R.id.btnSetOff2);
			option3Layout = (RelativeLayout) findViewById(R.id.btnSetOff3);
			closeValueCheck = (CheckBox) findViewById(R.id.chkCloseValue);
			closeValueLayout = (RelativeLayout) findViewById(R.id.btnCloseValue);
			details0Text = (TextView) findViewById(R.id.txtDetails0);
			details1Text = (TextView) findViewById(R.id.txtDetails1);
			details2Text = (TextView) findViewById(R.id.txtDetails2);
			details3Text = (TextView) findViewById(R.id.txtDetails3);
		} catch (Exception e) {

		}

		try {
			// Controls listeners
			option0Layout.setOnClickListener(new SetOffClickListener(this));
			option1Layout.setOnClickListener(new SetOffClickListener2(this));
			option2Layout.setOnClickListener(new OptionClick2(this));
			option3Layout.setOnClickListener(new OptionClick3(this));
			closeValueLayout.setOnClickListener(new OffCheckClickListener(this));
		} catch (Exception e) {

		}

		try {
			// Load activity
			// Recover prior activity state
			if (savedInstanceState == null) {
				// Internal data handling
				Intent intent = getIntent();
				// A missing "formaPGTONew" extra leaves paymentMethod null, so populateOptions
				// throws and the catch below logs it.
				paymentMethod = (Itinerary) intent.getSerializableExtra("formaPGTONew");
			}
			// Restored instance
			else {
				// Recover state
				Session mS = (Session) savedInstanceState.getSerializable("appStatus");

				// Internal data handling
				paymentMethod = (Itinerary) savedInstanceState.getSerializable("formaPGTONew");

				// Prioritize session
				if (App.session == null || mS.version > App.session.version) {
					// The saved session replaces the live one only when there is none or the saved
					// one has a higher version, so a live session with an equal or higher version
					// is kept.
					App.setSession(mS);
				}
			}

			// Universal activity handling
			populateOptions();
		} catch (Exception e) {
			StringUtils.logError(e, StringUtils.newBuilder("restoreActivity: "), ActSetOff.class.getSimpleName());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Universal data handling
		outState.putSerializable("appStatus", App.session);
		// Internal data handling
		outState.putSerializable("formaPGTONew", paymentMethod);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// For the back key, false is returned and super is skipped, so super.onKeyDown's back
			// handling does not run for that press.
			return false;			
		}

		return super.onKeyDown(keyCode, event);
	}
}
