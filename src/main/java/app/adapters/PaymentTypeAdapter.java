/*
 * Lists CardOption entries using the payment row layout, with the same fixed icon on every row and
 * the text "code - name". For example, code "01" and name "Debit" become "01 - Debit".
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

import app.model.CardOption;

import java.util.ArrayList;

public class PaymentTypeAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<CardOption> items;

    public PaymentTypeAdapter(Context context, ArrayList<CardOption> items) {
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
        public ImageView icon;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_item_pgto, null);

            holder = new ViewHolder();
            holder.valueText = (TextView) convertView.findViewById(R.id.txtValue);
            holder.icon = convertView.findViewById(R.id.ivIco);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon does not vary by item, so it is set unconditionally on each bind.
        holder.icon.setImageResource(2131230996);
        // toString is called on both code and name, so each CardOption needs them non-null.
        holder.valueText.setText(items.get(position).code.toString() + " - " + items.get(position).name.toString());


        return convertView;
    }

}
