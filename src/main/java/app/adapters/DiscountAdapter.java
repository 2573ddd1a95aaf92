/*
 * Renders PaymentMethod entries as rows showing the method's type label, an optional installments
 * badge and an icon. getView picks the icon by matching the entry's baseAmount against fixed
 * codes. Several codes share one icon, and a code outside every group leaves the row without an
 * icon. Rows are recycled through DiscountViewHolder, stored in the view tag, so every field a row
 * shows is set again on each bind.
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

import app.model.PaymentMethod;

import java.util.ArrayList;

public class DiscountAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<PaymentMethod> discounts;

    public DiscountAdapter(Context applicationContext,
                           ArrayList<PaymentMethod> discounts) {
        this.inflater = LayoutInflater.from(applicationContext);
        this.discounts = discounts;
    }

    @Override
    public int getCount() {
        return discounts.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        try {
            // An out-of-range index returns an empty string instead of a PaymentMethod, so callers
            // must check the type before casting.
            return discounts.get(position);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        DiscountViewHolder holder;

        if (convertView == null) {
            // The row is inflated with no parent, so the layout params on the row root in the XML
            // are ignored.
            convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);
            holder = new DiscountViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.txtValue);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIco);
            holder.discountLayout = (RelativeLayout) convertView.findViewById(R.id.lytDesconto);
            holder.discountText = (TextView) convertView.findViewById(R.id.txtDesconto);
            convertView.setTag(holder);
        } else {
            holder = (DiscountViewHolder) convertView.getTag();
        }

        // The label comes from the method's type, so type must be non-null for every entry in the
        // list.
        holder.text.setText(discounts.get(position).type.label);
        // The badge appears only for a positive count. Installments of 3 show "3", while 0 or a
        // negative value hides the whole badge layout.
        if (discounts.get(position).installments > 0) {
            // String.valueOf is needed because setText with an int would treat the number as a
            // string resource id.
            holder.discountText.setText(String.valueOf(discounts.get(position).installments));
            holder.discountLayout.setVisibility(View.VISIBLE);
        } else {
            holder.discountLayout.setVisibility(View.GONE);
        }

        // The groups are tested in order, and the first match sets the icon. No code appears in
        // two groups, so the order does not change the result. baseAmount 27 matches the second
        // group, and 45 matches the last group before the fallback. Each check reads the entry
        // again from the list.
        if (discounts.get(position).baseAmount == 0
                || discounts.get(position).baseAmount == 14
                || discounts.get(position).baseAmount == 15
                || discounts.get(position).baseAmount == 16
                || discounts.get(position).baseAmount == 17
                || discounts.get(position).baseAmount == 25
                || discounts.get(position).baseAmount == 30) {
            holder.icon.setImageResource(2131230941);
        } else if (discounts.get(position).baseAmount == 2
                || discounts.get(position).baseAmount == 27) {
            holder.icon.setImageResource(2131230982);
        } else if (discounts.get(position).baseAmount == 1
                || discounts.get(position).baseAmount == 26) {
            holder.icon.setImageResource(2131231019);
        } else if (discounts.get(position).baseAmount == 3) {
            holder.icon.setImageResource(2131231021);
        } else if (discounts.get(position).baseAmount == 4) {
            holder.icon.setImageResource(2131230951);
        } else if (discounts.get(position).baseAmount == 5) {
            holder.icon.setImageResource(2131231023);
        } else if (discounts.get(position).baseAmount == 6
                || discounts.get(position).baseAmount == 18
                || discounts.get(position).baseAmount == 19
                || discounts.get(position).baseAmount == 24
                || discounts.get(position).baseAmount == 28
                || discounts.get(position).baseAmount == 29
                || discounts.get(position).baseAmount == 31
                || discounts.get(position).baseAmount == 32) {
            holder.icon.setImageResource(2131230935);
        } else if (discounts.get(position).baseAmount == 7
                || discounts.get(position).baseAmount == 20
                || discounts.get(position).baseAmount == 21
                || discounts.get(position).baseAmount == 35
                || discounts.get(position).baseAmount == 36) {
            holder.icon.setImageResource(2131230904);
        } else if (discounts.get(position).baseAmount == 8) {
            holder.icon.setImageResource(2131230952);
        } else if (discounts.get(position).baseAmount == 9) {
            holder.icon.setImageResource(2131231022);
        } else if (discounts.get(position).baseAmount == 10) {
            holder.icon.setImageResource(2131230927);
        } else if (discounts.get(position).baseAmount == 11
                || discounts.get(position).baseAmount == 37
                || discounts.get(position).baseAmount == 38
                || discounts.get(position).baseAmount == 41
                || discounts.get(position).baseAmount == 42) {
            holder.icon.setImageResource(2131230938);
        } else if (discounts.get(position).baseAmount == 12) {
            holder.icon.setImageResource(2131230994);
        } else if (discounts.get(position).baseAmount == 13
                || discounts.get(position).baseAmount == 22
                || discounts.get(position).baseAmount == 23
                || discounts.get(position).baseAmount == 33
                || discounts.get(position).baseAmount == 34
                || discounts.get(position).baseAmount == 39
                || discounts.get(position).baseAmount == 40
                || discounts.get(position).baseAmount == 43
                || discounts.get(position).baseAmount == 44) {
            holder.icon.setImageResource(2131230946);
        } else if (discounts.get(position).baseAmount == 45) {
            holder.icon.setImageResource(2131230995);
        } else {
            // The drawable is cleared so that a recycled row does not keep the icon of the method
            // it showed before.
            holder.icon.setImageDrawable(null);
        }

        return convertView;
    }

    public static class DiscountViewHolder {
        public TextView text;
        public ImageView icon;
        public RelativeLayout discountLayout;
        public TextView discountText;
    }
}
