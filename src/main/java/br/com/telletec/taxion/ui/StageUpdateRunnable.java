/*
 * Applies one create-account stage to ActCreateAccount's views: it updates the page indicator
 * through PageIndicatorUpdater, shows the layout block for the stage, and sets the button label.
 * It touches views, so ActCreateAccount posts it with runOnUiThread.
 */
package br.com.telletec.taxion.ui;

import android.view.View;

import br.com.telletec.taxion.nm.R;

import app.ui.handlers.PageIndicatorUpdater;
import app.util.AppUtils;

public class StageUpdateRunnable
  implements Runnable
{
  public final ActCreateAccount activity;
  public final ActCreateAccount.Stage stage;

  public StageUpdateRunnable(ActCreateAccount activity, ActCreateAccount.Stage stage)
  {
    this.activity = activity;
    this.stage = stage;
  }

  public void run()
  {
    this.activity.runOnUiThread(new PageIndicatorUpdater(this.activity, this.stage));
    // Ordinal 1 (STAGE_2) titles the block with the formatted cellphone and shows stage 2. Ordinal
    // 2 (STAGE_3) shows only stage 3, labels the button for account creation and returns early.
    // Any other value shows stage 1.
    switch (this.stage.ordinal()) {
    case 1:
      this.activity.titleStage2.setText(AppUtils.formatPhone(this.activity.cellphoneCadInput.getText().toString()));
      this.activity.findViewById(R.id.lytCreateStage1).setVisibility(View.GONE);
      this.activity.findViewById(R.id.lytCreateStage2).setVisibility(View.VISIBLE);
      break;
    case 2:
      this.activity.findViewById(R.id.lytCreateStage1).setVisibility(View.GONE);
      this.activity.findViewById(R.id.lytCreateStage2).setVisibility(View.GONE);
      this.activity.findViewById(R.id.lytCreateStage3).setVisibility(View.VISIBLE);
      this.activity.createButton.setText(this.activity.getString(R.string.lbl_create_account));
      return;
    default:
      this.activity.findViewById(R.id.lytCreateStage1).setVisibility(View.VISIBLE);
      this.activity.findViewById(R.id.lytCreateStage2).setVisibility(View.GONE);
    }

    // Reached only for STAGE_1 and STAGE_2, which hide stage 3 and give the button the next label.
    this.activity.findViewById(R.id.lytCreateStage3).setVisibility(View.GONE);
    this.activity.createButton.setText(this.activity.getString(R.string.lbl_next2));
  }
}
