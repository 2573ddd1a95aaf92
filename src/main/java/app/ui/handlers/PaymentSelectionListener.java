/*
 * Applies a payment choice from PaymentCardAdapter to the activity's payment object, then either
 * finishes with a result, asks the user for more input, or opens ActVoucher. The chosen item's
 * title is a type code: R, V, VA, A and E go to the voucher screen, CS takes its card from
 * waypoints, and any other code uses waypoints and labels directly. A labelled block lets each
 * branch skip the rest with break, so finishing and launching the voucher screen never both
 * happen.
 */
package app.ui.handlers;

import android.content.Intent;
import android.os.Parcelable;

import app.adapters.PaymentCardAdapter;
import app.model.Itinerary;
import app.model.Place2;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActPaymentNew;
import br.com.telletec.taxion.ui.ActVoucher;

public class PaymentSelectionListener implements PaymentCardAdapter.SelectionListener {
    public final ActPaymentNew activity;

    public PaymentSelectionListener(ActPaymentNew activity) {
        this.activity = activity;
    }

    @Override
    public void onPaymentSelected(Itinerary children) {
        // Local copy of the activity; every path that reaches finishWithResult or the voucher
        // block assigns it first.
        ActPaymentNew activity;
        if (this.activity.payment == null) {
            // An existing payment object is reused, so card keeps its earlier value unless a
            // branch below sets it.
            this.activity.payment = new Place2();
        }
        this.activity.payment.title = children.description;
        this.activity.payment.address = children.title;
        this.activity.payment.payment = null;
        this.activity.payment.count = 0;
        launchTasks:
        {
            Intent intent;
            // Each of these five codes skips the nested branch and reaches the voucher block
            // below.
            if (!children.title.equals("R")) {
                if (!children.title.equals("V")) {
                    if (!children.title.equals("VA")) {
                        if (!children.title.equals("A")) {
                            if (!children.title.equals("E")) {
                                if (children.title.equals("CS")) {
                                    // With no waypoints, shows a yes/no warning with button id 8
                                    // instead of finishing.
                                    if (children.waypoints.size() == 0) {
                                        activity = this.activity;
                                        activity.loadingDialog.showSimple(R.drawable.msg_warning, false, false);
                                        this.activity.loadingDialog.setInfoText(this.activity.getString(R.string.msg_solicitation_19));
                                        this.activity.loadingDialog.setPositiveButton(8, this.activity.getString(R.string.lbl_yes));
                                        this.activity.loadingDialog.setNegativeButton(8, this.activity.getString(R.string.lbl_no));
                                        break launchTasks;
                                    }
                                    // Several waypoints go to showPaymentDialog; exactly one
                                    // becomes the card.
                                    if (children.waypoints.size() != 1) {
                                        ActPaymentNew.showPaymentDialog(this.activity, children);
                                        break launchTasks;
                                    }
                                    this.activity.payment.card = children.waypoints.get(0);
                                    // count comes from the first label, parsed as a decimal
                                    // integer; a non-numeric label throws NumberFormatException.
                                    // With several labels, discountChoice 1 opens the set-off
                                    // screen instead, e.g. labels 3 and 6 give count 3 unless
                                    // discountChoice is 1.
                                    if (children.labels.size() == 1) {
                                        this.activity.payment.count = Integer.parseInt(children.labels.get(0));
                                        activity = this.activity;
                                    } else {
                                        if (this.activity.discountChoice != 1) {
                                            this.activity.payment.count = Integer.parseInt(children.labels.get(0));
                                            activity = this.activity;
                                        } else {
                                            ActPaymentNew.startSetOff(this.activity, children);
                                            break launchTasks;
                                        }
                                    }
                                } else {
                                    // For non-CS codes, any waypoint sends the user to
                                    // showPaymentDialog first.
                                    if (children.waypoints.size() > 0) {
                                        ActPaymentNew.showPaymentDialog(this.activity, children);
                                        break launchTasks;
                                    }
                                    if (children.labels.size() > 0) {
                                        // Labels without waypoints mean no card; count follows the
                                        // same label rule as CS.
                                        this.activity.payment.card = null;
                                        if (children.labels.size() == 1) {
                                            this.activity.payment.count = Integer.parseInt(children.labels.get(0));
                                            activity = this.activity;
                                        } else {
                                            if (this.activity.discountChoice != 1) {
                                                this.activity.payment.count = Integer.parseInt(children.labels.get(0));
                                                activity = this.activity;
                                            } else {
                                                ActPaymentNew.startSetOff(this.activity, children);
                                                break launchTasks;
                                            }
                                        }
                                    } else {
                                        // Neither waypoints nor labels: no card and count 0.
                                        activity = this.activity;
                                        activity.payment.card = null;
                                        activity.payment.count = 0;
                                    }
                                }
                                // Finishing here ends the block, so ActVoucher is not started.
                                activity.finishWithResult(true);
                                break launchTasks;
                            }
                        }
                    }
                }
            }
            // Voucher based payment types are completed on the voucher screen
            activity = this.activity;
            Place2 payment = activity.payment;
            intent = new Intent(this.activity, ActVoucher.class);
            // REORDER_TO_FRONT brings an existing ActVoucher in the task to the front rather than
            // creating another instance.
            intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The cast selects the Parcelable overload of putExtra, so Place2 must implement
            // Parcelable.
            intent.putExtra("payment", (Parcelable) payment);
            intent.putExtra("position", activity.position);
            // The result returns under request code 107.
            activity.startActivityForResult(intent, 107);
        }
    }
}
