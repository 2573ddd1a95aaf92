/*
 * On the keyboard's Done action (IME action 6) in the voucher code input, hides the keyboard and
 * moves focus to another view, reporting the event as handled.
 */
package app.ui.handlers;

import android.view.KeyEvent;
import android.widget.TextView;

import app.util.AppUtils;
import br.com.telletec.taxion.ui.ActVoucher;
import br.com.telletec.taxion.ui.App;

public class VoucherEditorActionListener implements TextView.OnEditorActionListener {
    public final ActVoucher voucher;

    public VoucherEditorActionListener(ActVoucher voucher2) {
        voucher = voucher2;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean next = false;
        if (actionId == 6) {
            AppUtils.hideKeyboard(App.instance, voucher.codeInput);
            voucher.focusInput.requestFocus();
            next = true;
        }
        // Returning false for any other action leaves it to the default editor behaviour.
        return next;
    }
}
