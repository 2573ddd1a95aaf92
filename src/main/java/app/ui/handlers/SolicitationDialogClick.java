/*
 * Dialog click handler for choosing a payment option on the ride request screen. The chosen
 * Itinerary supplies the card user token, a discount and a payment code. Then, unless a_2.y holds
 * for the destination field and the empty string, setDistanceVisibilityFor is called for the field
 * that matches the option's title.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.widget.ListAdapter;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActSolicitation;

import app.model.Itinerary;

import e.a.b.a.a_2;

public class SolicitationDialogClick implements DialogInterface.OnClickListener {
    public final ActSolicitation activity;
    public final ListAdapter optionAdapter;

    public SolicitationDialogClick(ActSolicitation activity, ListAdapter optionAdapter) {
        this.activity = activity;
        this.optionAdapter = optionAdapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int position) {
        Itinerary item = (Itinerary) this.optionAdapter.getItem(position);
        // The click position indexes both the adapter and the item's waypoints list, so waypoints
        // must hold at least position + 1 entries.
        item.origin = item.waypoints.get(position);
        this.activity.cardUserId = item.origin.token;
        ActSolicitation act = this.activity;
        // Car types 3 and 4, or an option without labels, always get a zero discount; otherwise a
        // single label is parsed as the discount, and several labels go to openSetOff instead.
        if (act.typeCar != 3 && act.typeCar != 4 && item.labels.size() > 0) {
            if (item.labels.size() == 1) {
                // The label must be an integer string: "10" gives a discount of 10.0, while "10.5"
                // or text throws NumberFormatException.
                this.activity.discount = Integer.parseInt(item.labels.get(0));
                ActSolicitation host = this.activity;
                host.setOff(item, host.discount);
                this.activity.paymentField.setTag(item);
                ActSolicitation host2 = this.activity;
                String title = item.title;
                host2.applyPaymentCode(title, true);
                if (a_2.y(this.activity.destinationField, "")) {
                    return;
                }
                // "E" selects the e-ticket field, "R" and "V" select the code field, and any other
                // title selects the promotional code field.
                if (item.title.equals("E")) {
                    this.activity.setDistanceVisibilityFor(R.id.txtETicket, false);
                    return;
                } else if (item.title.equals("R") || item.title.equals("V")) {
                    this.activity.setDistanceVisibilityFor(R.id.txtCode, false);
                    return;
                } else {
                    this.activity.setDistanceVisibilityFor(R.id.txtPromotionalCode, false);
                    return;
                }
            }
            ActSolicitation.openSetOff(this.activity, item);
            return;
        }
        ActSolicitation host3 = this.activity;
        host3.discount = 0.0;
        host3.setOff(item, 0.0);
        this.activity.paymentField.setTag(item);
        ActSolicitation host4 = this.activity;
        String title2 = item.title;
        host4.applyPaymentCode(title2, true);
        if (a_2.y(this.activity.destinationField, "")) {
            return;
        }
        if (item.title.equals("E")) {
            this.activity.setDistanceVisibilityFor(R.id.txtETicket, false);
        } else if (item.title.equals("R") || item.title.equals("V")) {
            this.activity.setDistanceVisibilityFor(R.id.txtCode, false);
        } else {
            this.activity.setDistanceVisibilityFor(R.id.txtPromotionalCode, false);
        }
    }
}
