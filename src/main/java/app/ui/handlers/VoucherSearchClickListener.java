/*
 * Handles the voucher search button in one of two ways. With a typed code whose name row is still
 * hidden, it hides the keyboard and moves focus to focusInput. Otherwise it opens
 * ActSearchBusiness for request 101, passing the search text and the current position as strings.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import br.com.telletec.taxion.ui.ActSearchBusiness;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

import app.util.AppUtils;

import common.text.StringUtils;

public class VoucherSearchClickListener implements View.OnClickListener {
      private final ActVoucher voucher;

      public VoucherSearchClickListener(ActVoucher voucher) {
         this.voucher = voucher;
      }

      @Override
      public void onClick(View v) {
         if (StringUtils.textLength(voucher.codeInput) > 0 && voucher.codeNameLayout.getVisibility() == View.GONE) {
            AppUtils.hideKeyboard(App.instance, voucher.codeInput);
            voucher.focusInput.requestFocus();
         } else {
            String search = voucher.codeInput.getText().toString();

            Intent listIntent = new Intent(voucher, ActSearchBusiness.class);
            // A blank search is sent as an empty string. lat and lng go as String.valueOf text of
            // the doubles, so 1.5 becomes "1.5".
            listIntent.putExtra("search", AppUtils.isBlank(search) ? "" : search);
            listIntent.putExtra("lat", String.valueOf(voucher.position.latitude));
            listIntent.putExtra("lng", String.valueOf(voucher.position.longitude));
            voucher.startActivityForResult(listIntent, 101);
         }
      }
   }
