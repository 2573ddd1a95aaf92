/*
 * Switches the look of the code input on focus changes: when focused, its layout gets the selected
 * login background and black text, otherwise the plain login background and dark gray text, both
 * applied through ActValidation.setViewStyle.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActValidation;

public class CodeFocusListener implements View.OnFocusChangeListener {
   public final ActValidation validation;

   public CodeFocusListener(ActValidation validation) {
      this.validation = validation;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      ActValidation validation;
      int background;
      int textColor;
      if (hasFocus) {
         validation = this.validation;
         background = R.drawable.mol_login_select;
         textColor = R.color.black;
      } else {
         validation = this.validation;
         background = R.drawable.mol_login;
         textColor = R.color.gray_dark;
      }

      ActValidation.setViewStyle(validation, R.id.lytCode, R.id.txtCode, background, textColor);
   }
}
