/*
 * Shows Option2 payment entries as text-only rows, one per entry, using each label's toString as
 * the text. The rows reuse the shared payment item layout with its icon hidden. They are recycled
 * through PaymentViewHolder, kept in each view's tag.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.model.Option2;

import java.util.ArrayList;

public class PaymentAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<Option2> payments;

    public PaymentAdapter(Context applicationContext,
                          ArrayList<Option2> payments) {
        this.inflater = LayoutInflater.from(applicationContext);
        this.payments = payments;
    }

    @Override
    public int getCount() {
        return payments.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        try {
            return payments.get(position);
        } catch (Exception e) {
            // An out-of-range index returns an empty string instead of an Option2.
            return "";
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PaymentViewHolder holder;

        if (convertView == null) {
            // The row is inflated with no parent, so the layout params on the row root in the XML
            // are not applied.
            convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);
            holder = new PaymentViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.txtValue);
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIco);
            convertView.setTag(holder);
        } else {
            holder = (PaymentViewHolder) convertView.getTag();
        }

        // The icon is hidden on every bind, so it never shows in this list, even on recycled rows.
        holder.icon.setVisibility(View.GONE);
        // label must be non-null for every entry, since toString is called on it.
        holder.text.setText(payments.get(position).label.toString());

        return convertView;
    }

    public static class PaymentViewHolder {
        public TextView text;
        public ImageView icon;
    }
}
