/*
 * Shows an array of strings as menu rows, each with its text and an icon chosen by position. The
 * choice depends on the array length. A four-entry menu maps positions 0 to 3 to four drawables. A
 * longer menu adds a different icon at position 2 and moves the last two icons down by one place.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

public class MenuListAdapter extends ArrayAdapter<Object> {
    public LayoutInflater inflater;
    public String values[];

    public MenuListAdapter(Context context, String[] values) {
        super(context, R.layout.lyt_lst_item, values);
        this.values = values;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The row count comes straight from values, so the array length alone decides how many rows
     * appear.
     */
    public int getCount() {
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        try {
            return values[position];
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            // The row is inflated with no parent, so the list does not apply the layout's root
            // parameters.
            convertView = inflater.inflate(R.layout.lyt_lst_item, null);

            holder = new ViewHolder();
            holder.valueText = convertView.findViewById(R.id.txtValue);
            holder.icon = convertView.findViewById(R.id.ivIco);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.valueText.setText(values[position]);

        // A four-entry array uses positions 0 to 3 only. In the other branch, any position past 4
        // matches no case and sets no icon, so a reused row keeps whatever image it last showed.
        if (values.length == 4) {
            switch (position) {
                case 0:
                    holder.icon.setImageResource(2131230998);
                    break;
                case 1:
                    holder.icon.setImageResource(2131230949);
                    break;
                case 2:
                    holder.icon.setImageResource(2131230991);
                    break;
                case 3:
                    holder.icon.setImageResource(2131230916);
                    break;
            }

        } else {
            // With five entries, position 2 gets the extra icon, and positions 3 and 4 show the
            // icons a four-entry menu puts at 2 and 3.
            switch (position) {
                case 0:
                    holder.icon.setImageResource(2131230998);
                    break;
                case 1:
                    holder.icon.setImageResource(2131230949);
                    break;
                case 2:
                    holder.icon.setImageResource(2131231018);
                    break;
                case 3:
                    holder.icon.setImageResource(2131230991);
                    break;
                case 4:
                    holder.icon.setImageResource(2131230916);
                    break;
            }
        }
        return convertView;
    }
}
