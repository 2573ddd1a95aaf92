/*
 * Saves the current address as a favorite only when the visible address text matches the stored
 * location description; otherwise it shows a message instead.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;
import br.com.telletec.taxion.ui.App;

import app.model.AccountCallback.AccountRequest;

public class SaveFavoriteClickListener implements View.OnClickListener {

   public final ActMain main;

   public SaveFavoriteClickListener(ActMain main) {
      this.main = main;
   }

   @Override
   public void onClick(View view) {
      AccountRequest request = AccountRequest.SAVE_FAVORITE;
      // Which field is compared depends on useAutocompleteField. Both sides are trimmed and
      // upper-cased, so " Rua A " matches "RUA A".
      if (!App.session.settings.useAutocompleteField && this.main.addressText.getText().toString().trim().toUpperCase().equals(App.settings.getDescription().trim().toUpperCase()) || App.session.settings.useAutocompleteField && this.main.addressHereEdit.getText().toString().trim().toUpperCase().equals(App.settings.getDescription().trim().toUpperCase())) {
         ActMain.runAccountAction(this.main, request);
      } else {
         this.main.messageDialog.setIcon(2131230903, false, false);
         ActMain activity = this.main;
         activity.messageDialog.showMessage(activity.getString(R.string.msg_main_7), -1, 3000, null);
      }
   }
}
