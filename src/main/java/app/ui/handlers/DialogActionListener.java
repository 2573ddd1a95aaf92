/*
 * Reacts to dialog actions on the profile screen. onFirstAction logs out and shows a logout
 * message for action 1. onRemovedAction opens the validation screen for action 10 and otherwise
 * closes the profile screen with the action code. The remaining callbacks do nothing.
 */
package app.ui.handlers;

import android.content.Intent;

import app.model.ActionCallback;
import app.model.UserProfile;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActPerfil;
import br.com.telletec.taxion.ui.ActValidation;

public class DialogActionListener implements ActionCallback {
   public final ActPerfil profile;

   @Override
   public void onFirstAction(int action, Object data) {
      // Dismissed first for every action, so any action other than 1 only closes the dialog.
      this.profile.dialog.dismiss();
      if (action == 1) {
         this.profile.userController.logout();
         this.profile.dialog.showProgress(false);
         ActPerfil profile = this.profile;
         profile.dialog.showMessage(profile.getString(R.string.lbl_logout_done), 0, 2000, null);
      }

   }

   @Override
   public void onUpdatedAction(int action, Object data) {
      this.profile.dialog.dismiss();
   }

   @Override
   public void onRemovedAction(int action, Object data) {
      if (action != 10) {
         this.profile.closeScreen(action);
      } else {
         ActPerfil profile = this.profile;
         UserProfile user = (UserProfile) data;
         // Account still needs validation: open the validation screen with the user's credentials
         Intent intent = new Intent(profile, ActValidation.class);
         intent.putExtra("email", user.getEmail());
         intent.putExtra("cellphone", user.getCellphone());
         // The password extra is taken from avatarUrl as it stands.
         intent.putExtra("password", user.avatarUrl);
         intent.putExtra("screen", 1);
         // Request code 100 routes the validation screen's result back to this activity's
         // onActivityResult.
         profile.startActivityForResult(intent, 100);
      }

   }

   public DialogActionListener(ActPerfil profile) {
      this.profile = profile;
   }

   @Override
   public void onDetailsAction(Object first, Object second, Object third, String text) {
   }

   @Override
   public void onClosed(int action) {
   }

   @Override
   public void onOpened(int action, Object data) {
   }
}
