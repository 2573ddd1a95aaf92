/*
 * Updates the payment bar on the UI thread for a Place2 payment, posted by
 * ActMainNew.updatePaymentView. It sets the title, the discount badge and the business row, which
 * shows either a closed-value label or the business code and name. It picks the icon from the
 * payment code and asks the dispatch controller to load business details when the name is missing.
 */
package br.com.telletec.taxion.ui;

import android.view.View;
import android.widget.TextView;

import app.model.PaymentInfo;
import app.model.Place2;

import br.com.telletec.taxion.nm.R;

public class PaymentUpdate implements Runnable {

	private final ActMainNew activity;
	private final Place2 payment;

	public PaymentUpdate(ActMainNew activity, Place2 p) {
		this.activity = activity;
		this.payment = p;
	}

	@Override
	public void run() {
		int imageResource = 0;
		activity.paymentText.setText(payment.title);
		// A closed-value payment shows the business row with the closed-value label. Business info
		// further down may overwrite that text.
		if (payment.active) {
			activity.findViewById(R.id.lytBussines).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.txtCode))
					.setText(activity.getString(R.string.lbl_value_closed));
		}
		if (payment.count > 0) {
			activity.discountText.setVisibility(View.VISIBLE);
			// For example, count 10 shows "10%". Zero or negative counts hide the badge.
			activity.discountText.setText(payment.count + "%");
		} else {
			activity.discountText.setVisibility(View.GONE);
			activity.discountText.setText("");
		}
		// Shows the code, plus " - name" when a name exists, so code "123" with name "X" shows
		// "123 - X". A null name triggers loadBusiness.
		if (payment.payment != null) {
			activity.findViewById(R.id.lytBussines).setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.txtCode))
					.setText(payment.payment.getCode().concat(
							payment.payment.businessName != null && !payment.payment.businessName.equals("") ?
									" - ".concat(payment.payment.businessName) : ""));

			PaymentInfo business = payment.payment;
			if (business.businessName == null) {
				activity.dispatchController.loadBusiness(0, business.getCode(), "0", "0", false);
			}
		} else {
			// The row is hidden only when the payment is not closed-value, so the label set above
			// stays visible.
			if (!payment.active) {
				activity.findViewById(R.id.lytBussines).setVisibility(View.GONE);
				((TextView) activity.findViewById(R.id.txtCode)).setText("");
			}
		}

		// Codes are grouped by icon. A code missing from every case leaves imageResource at 0, and
		// setImageResource(0) clears the icon.
		switch (payment.address) {
			case "D":
			case "D0":
			case "D1":
			case "D2":
			case "D3":
			case "D4":
			case "D5":
				imageResource = 2131230941;
				break;
			case "M":
			case "M2":
				imageResource = 2131230982;
				break;
			case "I":
			case "I2":
				imageResource = 2131231019;
				break;
			case "V":
				imageResource = 2131231021;
				break;
			case "E":
				imageResource = 2131230951;
				break;
			case "W":
				imageResource = 2131231023;
				break;
			case "A":
			case "C":
			case "C0":
			case "C1":
			case "C2":
			case "C3":
			case "CS":
			case "B":
			case "B3":
				imageResource = 2131230935;
				break;
			case "X":
			case "X0":
			case "X1":
			case "X2":
			case "X3":
				imageResource = 2131230904;
				break;
			case "R":
				imageResource = 2131230952;
				break;
			case "VA":
				imageResource = 2131231022;
				break;
			case "CH":
				imageResource = 2131230927;
				break;
			case "11":
			case "3":
			case "30":
			case "C4":
			case "C5":
				imageResource = 2131230938;
				break;
			case "PP":
				imageResource = 2131230994;
				break;
			case "L":
			case "L0":
			case "L1":
			case "L2":
			case "L3":
			case "L4":
			case "L5":
				imageResource = 2131230946;
				break;
			case "P":
				imageResource = 2131230995;
				break;
		}

		activity.paymentIcon.setImageResource(imageResource);
	}
}
