/*
 * Lists Itinerary payment options in a ListView, each row showing its description, an icon chosen
 * by the item's title code and an optional details line. The title is matched exactly against
 * fixed groups of codes, so "D" and "D0" through "D5" share one icon, while a title in no group
 * clears the icon. The details line appears only when notes holds exactly one entry that is not
 * empty. PaymentCardAdapter holds the same code-to-icon mapping, so a new code has to be added in
 * both places.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.model.Itinerary;

import java.util.ArrayList;

public class PaymentAdapter2 extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<Itinerary> items;

    public PaymentAdapter2(Context context, ArrayList<Itinerary> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        public TextView valueText;
        public TextView detailsText;
        public ImageView icon;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // The row is inflated with no parent, so the list does not apply the layout's root
            // parameters.
            convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);

            holder = new ViewHolder();
            holder.valueText = (TextView) convertView.findViewById(R.id.txtValue);
            holder.icon = convertView.findViewById(R.id.ivIco);
            RelativeLayout discountLayout = convertView.findViewById(R.id.lytDesconto);
            TextView discountText = convertView.findViewById(R.id.txtDesconto);
            holder.detailsText = convertView.findViewById(R.id.txtDetails);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // title and notes are read below without null checks, so every Itinerary must have both
        // set.
        holder.valueText.setText(items.get(position).description);
        // Icon resource ids by payment code
        if (items.get(position).title.equals("D") || items.get(position).title.equals("D3") || items.get(position).title.equals("D1") ||
                items.get(position).title.equals("D5") || items.get(position).title.equals("D4") || items.get(position).title.equals("D2") || items.get(position).title.equals("D0")) {
            // The groups do not overlap and matching is exact, so the order of the checks does not
            // change the result. For example, "V" and "VA" get different icons, and so do "P" and
            // "PP".
            holder.icon.setImageResource(2131230941);

        } else if (items.get(position).title.equals("M") || items.get(position).title.equals("M2")) {
            holder.icon.setImageResource(2131230982);

        } else if (items.get(position).title.equals("I") || items.get(position).title.equals("I2")) {
            holder.icon.setImageResource(2131231019);

        } else if (items.get(position).title.equals("V")) {
            holder.icon.setImageResource(2131231021);

        } else if (items.get(position).title.equals("E")) {
            holder.icon.setImageResource(2131230951);

        } else if (items.get(position).title.equals("W")) {
            holder.icon.setImageResource(2131231023);

        } else if (items.get(position).title.equals("A") || items.get(position).title.equals("C1") || items.get(position).title.equals("C3") ||
                items.get(position).title.equals("C") || items.get(position).title.equals("B") || items.get(position).title.equals("B3") || items.get(position).title.equals("C0") ||
                items.get(position).title.equals("C2") || items.get(position).title.equals("CS")) {
            // A, B, B3, C, C0 to C3 and CS share this icon, while C4 and C5 fall into a later
            // group.
            holder.icon.setImageResource(2131230935);

        } else if (items.get(position).title.equals("X") || items.get(position).title.equals("X1") || items.get(position).title.equals("X3") ||
                items.get(position).title.equals("X0") || items.get(position).title.equals("X2")) {
            holder.icon.setImageResource(2131230904);

        } else if (items.get(position).title.equals("R")) {
            holder.icon.setImageResource(2131230952);

        } else if (items.get(position).title.equals("VA")) {
            holder.icon.setImageResource(2131231022);

        } else if (items.get(position).title.equals("CH")) {
            holder.icon.setImageResource(2131230927);

        } else if (items.get(position).title.equals("11") || items.get(position).title.equals("C4") ||
                items.get(position).title.equals("C5") || items.get(position).title.equals("3") || items.get(position).title.equals("30")) {
            // The numeric codes 11, 3 and 30 share one icon with C4 and C5.
            holder.icon.setImageResource(2131230938);

        } else if (items.get(position).title.equals("PP")) {
            holder.icon.setImageResource(2131230994);

        } else if (items.get(position).title.equals("L") || items.get(position).title.equals("L1") ||
                items.get(position).title.equals("L3") || items.get(position).title.equals("L0") ||
                items.get(position).title.equals("L2") || items.get(position).title.equals("L4") ||
                items.get(position).title.equals("L5")) {
            holder.icon.setImageResource(2131230946);

        } else if (items.get(position).title.equals("P")) {
            holder.icon.setImageResource(2131230995);

        } else {
            // Any unmatched code clears the image, so a reused row does not keep the previous
            // item's icon.
            holder.icon.setImageDrawable(null);
        }

        // notes ["Fee"] shows "Fee", while an empty list, [""] or two notes hide the line.
        if (items.get(position).notes.size() == 1 && !items.get(position).notes.get(0).equals("")) {
            holder.detailsText.setVisibility(View.VISIBLE);
            holder.detailsText.setText(items.get(position).notes.get(0));
        } else {
            holder.detailsText.setVisibility(View.GONE);
        }

        return convertView;
    }

}
