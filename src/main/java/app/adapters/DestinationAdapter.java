/*
 * Shows saved Favorite destinations as list rows, each with a star icon, the favorite's name and a
 * one-line address summary. getView builds the summary from the first comma-separated part of the
 * address plus the trimmed complement. It falls back to the city when both are empty. Views are
 * recycled through DestinationViewHolder, kept in each row's tag.
 */
package app.adapters;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.model.Favorite;

import java.util.ArrayList;

public class DestinationAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<Favorite> destinations;

    public DestinationAdapter(Context applicationContext,
                              ArrayList<Favorite> destinations) {
        Message.obtain();
        this.inflater = LayoutInflater.from(applicationContext);
        this.destinations = destinations;
    }

    @Override
    public int getCount() {
        return destinations.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        try {
            // An out-of-range position returns an empty string rather than a Favorite, so callers
            // that cast the result must check its type.
            return destinations.get(position);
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
        DestinationViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_destination_new, parent, false);
            holder = new DestinationViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivIco);
            holder.value = (TextView) convertView.findViewById(R.id.txtValue);
            holder.complement = (TextView) convertView.findViewById(R.id.txtComplement);
            convertView.setTag(holder);
        } else {
            holder = (DestinationViewHolder) convertView.getTag();
        }

        // Every row gets the same icon. It is still set on each bind, so a recycled row always
        // matches.
        holder.icon.setImageResource(R.drawable.ic_star_black_24dp);
        holder.value.setText(destinations.get(position).name);

        String complement = "";

        if (destinations.get(position).address != null
                && !destinations.get(position).address.equals("")) {
            // Only the text before the first comma is kept, so "Rua B, 200, Centro" becomes "Rua
            // B".
            complement = destinations.get(position).address.split(",")[0];
        }
        if (destinations.get(position).complement != null
                && !destinations.get(position).complement.trim().equals("")) {
            // The complement is appended after ", " even when the address part was empty. A
            // complement alone therefore shows as ", apto 3", and "Rua B" plus " apto 3 " shows as
            // "Rua B, apto 3".
            complement += ", " + destinations.get(position).complement.trim();
        }
        // city is used only when both address and complement produced nothing. If it is
        // null, the line stays empty.
        if (complement.equals("")) {
            if (destinations.get(position).city != null) {
                complement = destinations.get(position).city;
            }
        }

        holder.complement.setText(complement);

        return convertView;
    }

    public static class DestinationViewHolder {
        public ImageView icon;
        public TextView value;
        public TextView complement;
    }
}
