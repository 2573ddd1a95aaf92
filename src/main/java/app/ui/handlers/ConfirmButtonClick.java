/*
 * Handles the confirm button of the required-fields screen: it finishes with a true result when
 * every adapter item has a detail that is not blank, and otherwise shows an alert.
 */
package app.ui.handlers;

import android.view.View;

import app.model.Notice;

import br.com.telletec.taxion.ui.ActRequiredFields;

public class ConfirmButtonClick implements View.OnClickListener {
   public final ActRequiredFields fields;

   @Override
   public void onClick(View view) {
      ActRequiredFields fields = this.fields;
      boolean allFilled = false;
      int index = 0;

      // Every required field must have a non-blank value
      while (true) {
         // An empty adapter reaches this at once, so it counts as all filled.
         if (index >= fields.adapter.getCount()) {
            allFilled = true;
            break;
         }

         if (((Notice) fields.adapter.getItem(index)).detail.trim().equals("")) {
            break;
         }

         ++index;
      }

      fields = this.fields;
      if (allFilled) {
         fields.finishWithResult(true);
      } else {
         fields.showAlert();
      }

   }

   public ConfirmButtonClick(ActRequiredFields fields) {
      this.fields = fields;
   }
}
