/*
 * Keeps the voucher code field's look and state in step with its focus on the solicitation screen.
 * Gaining focus highlights the row and wipes any earlier code and its resolved name. Losing focus
 * restores the plain background; when a code was typed, it also starts ProcessCodeTask and shows a
 * progress bar in the name row. The middle or bottom rounded drawable is picked by whether the
 * payment text is E-VOUCHER, compared case-insensitively.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

import common.text.StringUtils;

import java.util.Locale;

public class VoucherCodeFocusListener implements View.OnFocusChangeListener {
      private final ActSolicitation solicitation;

      public VoucherCodeFocusListener(ActSolicitation solicitation) {
         this.solicitation = solicitation;
      }

      @Override
      public void onFocusChange(View v, boolean hasFocus) {
         if (hasFocus) {
            if (solicitation.paymentField.getText().toString().toUpperCase(Locale.getDefault()).equals("E-VOUCHER")) {
               solicitation.setLayoutBackground(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes_select, R.color.black);
            } else {
               solicitation.setLayoutBackground(R.id.lytCode, R.id.txtCode, R.drawable.mol_bottom_cornes_select, R.color.black);
            }

            // The tag is reset along with the text, so nothing from an earlier code stays on the
            // field.
            solicitation.codeField.setTag(null);
            solicitation.codeField.setText("");
            solicitation.codeNameView.setText("");
            solicitation.codeNameLayout.setVisibility(View.GONE);
            solicitation.requiredFieldButton.setVisibility(View.GONE);
         } else {
            // Example: an empty code with payment "card" gives the bottom drawable, while an empty
            // code with "e-voucher", or any typed code, gives the middle one.
            if (StringUtils.textEquals(solicitation.codeField, "")
                  && !solicitation.paymentField.getText().toString().toUpperCase(Locale.getDefault()).equals("E-VOUCHER")) {
               solicitation.setLayoutBackground(R.id.lytCode, R.id.txtCode, R.drawable.mol_bottom_cornes, R.color.gray_dark);
            } else {
               solicitation.setLayoutBackground(R.id.lytCode, R.id.txtCode, R.drawable.mol_middle_cornes, R.color.gray_dark);
            }

            if (!StringUtils.textEquals(solicitation.codeField, "")) {
               // Focus callbacks arrive on the UI thread, so runOnUiThread runs ProcessCodeTask at
               // once, before the visibility changes below.
               solicitation.runOnUiThread(new ProcessCodeTask(solicitation, solicitation.codeField.getText().toString()));

               solicitation.codeNameLayout.setVisibility(View.VISIBLE);

               if (solicitation.paymentField.getText().toString().toUpperCase(Locale.getDefault()).equals("E-VOUCHER")) {
                  solicitation.findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_middle_cornes);
               } else {
                  solicitation.findViewById(R.id.lytCodeName).setBackgroundResource(R.drawable.mol_bottom_cornes);
               }

               solicitation.codeNameView.setVisibility(View.GONE);
               solicitation.findViewById(R.id.pbProgress).setVisibility(View.VISIBLE);
            }
         }
      }
   }
