/*
 * Switches the login screen to one Stage. It first posts a PageIndicatorRunnable, then toggles
 * visibility on the three stage containers and the footer and sets the label of the continue
 * button. ActLoginNew.changeStage creates it and posts it to the UI thread.
 */
package br.com.telletec.taxion.ui;

import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.ui.handlers.PageIndicatorRunnable;
import app.util.AppUtils;

import common.text.StringUtils;

public class StageSwitcher implements Runnable {
	
	private final ActLoginNew.Stage stage;
	private final ActLoginNew activity;
	
	@Override
	public void run() {
		activity.runOnUiThread(new PageIndicatorRunnable(activity, stage));
		switch (stage) {
		case STAGE_1:			
			activity.findViewById(R.id.lytCreateStage1).setVisibility(0);
			activity.findViewById(R.id.lytCreateStage2).setVisibility(8);
			activity.findViewById(R.id.lytCreateStage3).setVisibility(8);
			activity.findViewById(R.id.lytFooter).setVisibility(0);			
			break;
			
		case STAGE_2:
		case STAGE_2_2:			
			TextView lbl;
			String text;
			// A contact containing "@" is shown lowercased in subtitle2, and the resend label
			// switches to its email text. A phone number is formatted into subtitle2, and the
			// resend label is left unchanged.
			if (StringUtils.contains(activity.cellphoneCadField, "@")) {
				activity.subtitle2.setText(activity.cellphoneCadField.getText().toString().toLowerCase());
				lbl = activity.smsForwardingLabel;
				text = activity.getString(R.string.lbl_not_receive_code_email);
			} else {
				lbl = activity.subtitle2;
				text = AppUtils.formatPhone(activity.cellphoneCadField.getText().toString());
			}
			
			lbl.setText(text);
			
			activity.findViewById(R.id.lytCreateStage1).setVisibility(8);
			activity.findViewById(R.id.lytCreateStage3).setVisibility(8);
			activity.findViewById(R.id.lytCreateStage2).setVisibility(0);
			activity.findViewById(R.id.lytFooter).setVisibility(8);			
			break;
			
		case STAGE_3_2:
		case STAGE_3:
			activity.findViewById(R.id.lytCreateStage1).setVisibility(8);
			activity.findViewById(R.id.lytCreateStage2).setVisibility(8);
			activity.findViewById(R.id.lytCreateStage3).setVisibility(0);
			activity.findViewById(R.id.lytFooter).setVisibility(8);
			
			activity.continueButton.setText(activity.getString(R.string.lbl_create_account));
			// Returns early so the third stage keeps the create-account label instead of the one
			// set below.
			return;
		}
		// Reached only by the first and second stages.
		activity.continueButton.setText(activity.getString(R.string.lbl_next2));
	}
	
	public StageSwitcher(ActLoginNew a, ActLoginNew.Stage s){
		this.activity = a;
		this.stage = s;
	}
}
