/*
 * Reacts to the create-account dialog's buttons: button 1 dismisses the dialog and finishes with a
 * false result, while button 2 gathers the form into a UserProfile and starts an
 * AccountRequestTask with CREATE_ACCOUNT on the UI thread.
 */
package app.ui.handlers;

import app.model.AccountCallback;
import app.model.ActionCallback;
import app.model.UserProfile;
import br.com.telletec.taxion.ui.ActCreateAccount;

public class CreateAccountListener implements ActionCallback {

  public final ActCreateAccount activity;

  @Override
  public void onFirstAction(int buttonId, Object tag) {
    switch (buttonId) {
      case 1:
        activity.messageDialog.dismiss();
        activity.finishWithResult(false, null, null);
        break;
      case 2:
        activity.messageDialog.dismiss();
        UserProfile profile = new UserProfile();
        profile.name = activity.nameInput.getText().toString();
        profile.email = activity.emailInput.getText().toString();
        // Strips parentheses, hyphens and spaces, so "(12) 3456-7890" becomes "1234567890".
        profile.cellphone = activity.cellphoneInput.getText().toString().replaceAll("\\(", "")
                .replaceAll("\\)", "").replaceAll("-", "").replaceAll(" ", "");
        profile.avatarUrl = activity.passwordInput.getText().toString();
        // The facebook value comes from the activity's userData, not from a form field.
        profile.facebook = activity.userData.facebook;
        activity.runOnUiThread(new AccountRequestTask(activity, AccountCallback.AccountRequest.CREATE_ACCOUNT, profile));
        break;
    }
  }

  @Override
  public void onUpdatedAction(int buttonId, Object tag) {
    // Buttons 1 and 2 only close the dialog here; any other id leaves it open and does nothing.
    if (buttonId == 1 || buttonId == 2) {
      activity.messageDialog.dismiss();
    }
  }

  @Override
  public void onOpened(int i, Object o) {

  }

  @Override
  public void onRemovedAction(int i, Object o) {

  }

  @Override
  public void onClosed(int i) {

  }

  @Override
  public void onDetailsAction(Object o, Object o1, Object o2, String s) {

  }

  public CreateAccountListener(ActCreateAccount activity) {
    this.activity = activity;
  }

}
