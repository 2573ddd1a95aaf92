/*
 * Shows a checklist of restriction options, a vehicle year field and a rating bar, and returns the
 * choices to the caller. On a fresh start it fills year and rating from the extras. It also marks
 * as selected each option whose id is in the ";" list from the intent. After recreation, the saved
 * option list keeps its own selected flags, so the marking is skipped.
 * RestrictionItemClickListener and YearPickerListener handle edits, and both back and up call
 * finishWithResult. finishWithResult always reports RESULT_OK with the selected ids, their text,
 * the year and the rating.
 */
package br.com.telletec.taxion.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import app.adapters.RestrictionAdapter;
import app.model.Option;
import app.model.Session;
import app.ui.handlers.RestrictionItemClickListener;
import app.ui.handlers.YearPickerListener;
import app.util.AppUtils;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatActivity;

import common.text.StringUtils;

import java.util.ArrayList;

public class ActRestriction extends AppCompatActivity {
	public final String TAG = ActRestriction.class.getSimpleName();

	// Data
	public String restrictionCodes;
	public RestrictionAdapter adapter;
	public ArrayList<Option> restrictions;

	// Controls
	public ListView listView;
	public TextView yearText;
	public RatingBar ratingBar;
	/**
	 * The year value meaning "no year": it is not shown on entry and is returned when the year
	 * text is not numeric.
	 */
	public static final int DEFAULT_YEAR = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		AppUtils.applyConfiguration();
		setContentView(R.layout.lyt_act_restriction);

		getSupportActionBar().setTitle(R.string.lbl_options);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		try {
			// Controls
			listView = (ListView) findViewById(R.id.lvRestriction);
			yearText = (TextView) findViewById(R.id.txtYearVehicle);
			ratingBar = (RatingBar) findViewById(R.id.rtbDriverEvaluation);
		} catch (Exception e) {
		}

		try {
			// Vehicle Year dialog

			listView.setTextFilterEnabled(true);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setOnItemClickListener(new RestrictionItemClickListener(this));
			yearText.setOnClickListener(new YearPickerListener(this));
		} catch (Exception e) {
		}

		// Recover prior activity state
		if (savedInstanceState == null) { // No original session
			// Recover data
			Intent intent = getIntent();
			restrictionCodes = intent.getExtras().getString("restricoes");
			// Only a year above DEFAULT_YEAR is written to the field, so a missing or zero year
			// leaves the layout's text as it is.
			if (intent.getExtras().getInt("year") > DEFAULT_YEAR) {
				yearText.setText(String.valueOf(intent.getExtras().getInt("year")));
			}
			ratingBar.setRating(intent.getExtras().getInt("evaluation"));

			// This is the session's own list object, so selecting options changes session data.
			restrictions = App.session.settings.restrictions;
		}
		// Restored instance
		else {
			App.setSession((Session) savedInstanceState.getSerializable("appStatus"));
			restrictions = (ArrayList<Option>) savedInstanceState.getSerializable("rest");
			restrictionCodes = savedInstanceState.getString("restricoes");
		}

		// The vehicle section is made visible only when vehicleYearMode is positive; otherwise it
		// keeps its layout visibility.
		if (App.session.settings.vehicleYearMode > 0) {
			findViewById(R.id.lytVehicle).setVisibility(View.VISIBLE);
		}

		// Mark the restrictions whose ids are in the ";" separated list
		if ((savedInstanceState == null) && (restrictionCodes != null) && (!restrictionCodes.equals(""))) {
			// Input ids are compared as strings. Example: "4;7" marks the options with id 4 and id
			// 7. The result, however, is written from option.id.
			String[] codes = restrictionCodes.toString().split(";");
			// The inner break stops at the first matching code; options with no match are left
			// untouched, so a flag that is already true is not cleared.
			for (int i = 0; i < restrictions.size(); i++) {
				for (int j = 0; j < codes.length; j++) {
					if (String.valueOf(restrictions.get(i).id).equals(codes[j])) {
						restrictions.get(i).selected = true;
						break;
					}
				}
			}
		}
		try {
			// If the adapter cannot be built, the error is logged and the list view has no
			// adapter.
			adapter = new RestrictionAdapter(getApplicationContext(), restrictions);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			StringUtils.logError(e, StringUtils.newBuilder("loadDataFavorite: "), TAG);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("appStatus", App.session);

		// Data
		outState.putSerializable("rest", restrictions);
		outState.putString("restricoes", restrictionCodes);
	}

	// ========== Menu Methods ==========

	public void onDestroy() {
		super.onDestroy();
	}

	public boolean onSupportNavigateUp() {
		finishWithResult();
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and, like up, returns the current choices with RESULT_OK instead of
		// cancelling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public final void finishWithResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		StringBuilder codes = new StringBuilder();
		StringBuilder details = new StringBuilder();
		// Ids and text are collected only for selected options, in adapter order. Example:
		// selected options 4 "A" and 7 "B" give codes ";4;7", returned as "4;7", and details
		// "*A\n*B\n".
		for (int i = 0; i < adapter.getCount(); i++) {
			Option option = (Option) adapter.getItem(i);
			if (option.selected) {
				codes.append(StringUtils.newBuilder(";").append(option.id).toString());
				details.append("*" + option.value + "\n");
			}
		}

		// With nothing selected, both keys are still written, as empty strings.
		if (!codes.toString().equals("")) {
			bundle.putString("restricoes", codes.toString().substring(1));
			bundle.putString("detalhes", details.toString());
		} else {
			bundle.putString("restricoes", "");
			bundle.putString("detalhes", "");
		}

		// Year text that is not numeric, such as an empty field, is returned as DEFAULT_YEAR.
		bundle.putInt("year", AppUtils.isNumeric(yearText.getText().toString()) ? Integer.parseInt(yearText.getText().toString()) : DEFAULT_YEAR);
		// The cast drops any fraction, so a rating of 3.5 is returned as 3.
		bundle.putInt("evaluation", (int) ratingBar.getRating());

		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
