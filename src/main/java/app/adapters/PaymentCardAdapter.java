/*
 * Binds each Itinerary to a RecyclerView card showing its description, an icon chosen by its title
 * code, an optional single-note details line and a check mark. The check mark appears only when
 * the title equals the selection's address. Each bind attaches a new ItemClickListener to the card
 * layout, and on a tap it forwards the item to the static listener. The check marks come from the
 * selection field at bind time. After selection is reassigned, the cards have to be rebound before
 * the marks move.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.telletec.taxion.nm.R;

import app.model.Place2;
import app.model.Itinerary;

import java.util.List;

public class PaymentCardAdapter extends RecyclerView.Adapter {
    /**
     * Shared by every instance and read only when a card is tapped, where it is cast to
     * PaymentSelectionListener, so it must hold one by then.
     */
    public static SelectionListener listener;
    public List<Itinerary> items;
    /**
     * Its address is compared with each item's title; null marks no card.
     */
    public Place2 selection;

    public PaymentCardAdapter(List<Itinerary> items, Place2 selection) {
        this.items = items;
        this.selection = selection;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The card is inflated against the parent with attachToRoot false, so it gets the parent's
        // layout parameters and RecyclerView attaches it itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_payment, viewGroup, false);
        ViewHolder pvh = new ViewHolder(v);
        return pvh;
    }

    /**
     * Holds one card's views, found once at creation. Taps are handled by the ItemClickListener
     * set on layout in onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public RelativeLayout layout;
        public TextView valueText;
        public TextView detailsText;
        public ImageView icon;
        public ImageView checkIcon;

        public ViewHolder(View view) {
            super(view);

            layout = (RelativeLayout) view.findViewById(R.id.lyt);
            valueText = (TextView) view.findViewById(R.id.txtValue);
            icon = view.findViewById(R.id.ivIco);
            RelativeLayout discountLayout = view.findViewById(R.id.lytDesconto);
            TextView discountText = view.findViewById(R.id.txtDesconto);
            detailsText = view.findViewById(R.id.txtDetails);
            checkIcon = view.findViewById(R.id.ivCheck);
        }

        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        final ViewHolder holder = (ViewHolder) viewHolder;
        final Itinerary item = items.get(index);

        holder.valueText.setText(item.description);
        // Icon resource ids by payment code
        if (item.title.equals("D") || item.title.equals("D3") || item.title.equals("D1") ||
                item.title.equals("D5") || item.title.equals("D4") || item.title.equals("D2") || item.title.equals("D0")) {
            // This mapping is the same as in PaymentAdapter2, and matches are exact, so for
            // example "C" and "C4" land in different groups.
            holder.icon.setImageResource(2131230941);

        } else if (item.title.equals("M") || item.title.equals("M2")) {
            holder.icon.setImageResource(2131230982);

        } else if (item.title.equals("I") || item.title.equals("I2")) {
            holder.icon.setImageResource(2131231019);

        } else if (item.title.equals("V")) {
            holder.icon.setImageResource(2131231021);

        } else if (item.title.equals("E")) {
            holder.icon.setImageResource(2131230951);

        } else if (item.title.equals("W")) {
            holder.icon.setImageResource(2131231023);

        } else if (item.title.equals("A") || item.title.equals("C1") || item.title.equals("C3") ||
                item.title.equals("C") || item.title.equals("B") || item.title.equals("B3") || item.title.equals("C0") ||
                item.title.equals("C2") || item.title.equals("CS")) {
            holder.icon.setImageResource(2131230935);

        } else if (item.title.equals("X") || item.title.equals("X1") || item.title.equals("X3") ||
                item.title.equals("X0") || item.title.equals("X2")) {
            holder.icon.setImageResource(2131230904);

        } else if (item.title.equals("R")) {
            holder.icon.setImageResource(2131230952);

        } else if (item.title.equals("VA")) {
            holder.icon.setImageResource(2131231022);

        } else if (item.title.equals("CH")) {
            holder.icon.setImageResource(2131230927);

        } else if (item.title.equals("11") || item.title.equals("C4") ||
                item.title.equals("C5") || item.title.equals("3") || item.title.equals("30")) {
            holder.icon.setImageResource(2131230938);

        } else if (item.title.equals("PP")) {
            holder.icon.setImageResource(2131230994);

        } else if (item.title.equals("L") || item.title.equals("L1") ||
                item.title.equals("L3") || item.title.equals("L0") ||
                item.title.equals("L2") || item.title.equals("L4") ||
                item.title.equals("L5")) {
            holder.icon.setImageResource(2131230946);

        } else if (item.title.equals("P")) {
            holder.icon.setImageResource(2131230995);

        } else {
            // Clearing the image keeps a reused card from showing the previous item's icon.
            holder.icon.setImageDrawable(null);
        }

        // The details line is shown only for exactly one note that is not empty: ["Fee"] shows it,
        // while [] or ["a", "b"] hides it.
        if (item.notes.size() == 1 && !item.notes.get(0).equals("")) {
            holder.detailsText.setVisibility(View.VISIBLE);
            holder.detailsText.setText(item.notes.get(0));
        } else {
            holder.detailsText.setVisibility(View.GONE);
        }

        // A selection address of "VA" checks only the VA card and not V. When selection is not
        // null, its address must be set too.
        if(selection != null && selection.address.equals(item.title)) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind, so a reused card forwards the item bound to it
        // now.
        holder.layout.setOnClickListener(new ItemClickListener(this, item));
    }

    public interface SelectionListener {
        void onPaymentSelected(Itinerary item);
    }
}
