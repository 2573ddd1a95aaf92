package app.ui.handlers;

import br.com.telletec.taxion.ui.ActVoucher;

/**
 * When run, asks the dispatch controller to validate the stored voucher code. The screen's
 * position is read at run time, not when the runnable is built.
 */
public class VoucherRunnable implements Runnable {

    private final ActVoucher voucher;
    private final String code;

    public VoucherRunnable(ActVoucher voucher, String code) {
        this.voucher = voucher;
        this.code = code;
    }

    @Override
    public void run() {
        this.voucher.dispatchController.validateVoucher(0, this.code, String.valueOf(this.voucher.position.latitude), String.valueOf(this.voucher.position.longitude), false);
    }
}
