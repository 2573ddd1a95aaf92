/*
 * Lists past DispatchOrder rides as rows with a photo, a status icon, the date, the origin, the
 * destination and a rating image. Taps on a row's rating image or menu button are not handled
 * here. They are forwarded to every SelectionListener in the static listeners list, as a deselect
 * or a select of that ride. At bind time, the rating image is found by building a drawable name
 * from the ride's rating. Rows are recycled through HistoryViewHolder, kept in each view's tag.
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
import br.com.telletec.taxion.ui.App;

import app.model.DispatchOrder;
import app.model.SelectionListener;
import app.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter {

    /**
     * Static, so the listeners are shared by all adapter instances and stay registered until they
     * are removed from this list.
     */
    public static List<SelectionListener> listeners = new ArrayList<>();

    public ArrayList<DispatchOrder> rides;
    public LayoutInflater inflater;

    public HistoryAdapter(Context applicationContext,
                          ArrayList<DispatchOrder> rides) {
        this.inflater = LayoutInflater.from(applicationContext);
        this.rides = rides;
    }

    /**
     * Returns null for an out-of-range index, while getItem returns an empty string in the same
     * case.
     */
    public DispatchOrder getRide(int position) {
        try {
            return rides.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return rides.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        try {
            return rides.get(position);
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
        HistoryViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_history, parent, false);
            holder = new HistoryViewHolder();
            holder.photo = convertView.findViewById(R.id.ivPhoto);
            holder.rideIcon = convertView.findViewById(R.id.ivRide);
            holder.date = convertView.findViewById(R.id.txtDate);
            holder.origin = convertView.findViewById(R.id.txtOrigin);
            holder.destination = convertView.findViewById(R.id.txtDestination);
            holder.rating = convertView.findViewById(R.id.ivRating);
            holder.menu = convertView.findViewById(R.id.btnMenu);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Only the exact status "S" selects the first icon. A null status or any other value gets
        // the second.
        if (rides.get(position).status != null
                && rides.get(position).status.equals("S")) {
            holder.rideIcon.setImageResource(2131231001);
        } else {
            holder.rideIcon.setImageResource(2131231000);
        }

        // A null photo shows a placeholder. Otherwise the stored photo data is decoded into a
        // bitmap again on every bind.
        if (rides.get(position).photo == null) {
            holder.photo.setImageResource(2131230957);
        } else {
            holder.photo.setImageBitmap(AppUtils.decodeBitmap(rides.get(position).photo));
        }

        holder.date.setText(rides.get(position).date);
        // "Rua A", "10" and "Centro" give the origin "Rua A, 10 - Centro".
        holder.origin.setText(rides.get(position).address + ", "
                + rides.get(position).addressNumber + " - " + rides.get(position).city);
        holder.destination.setText(rides.get(position).destination);
        // A rating of 4 builds "ic_avaliacao_stars_4". getIdentifier returns 0 when no drawable
        // has that name.
        String ratingDrawableName = "ic_avaliacao_stars_" + String.valueOf(rides.get(position).rating);
        int resId = App.instance.getResources().getIdentifier(ratingDrawableName, "drawable", App.instance.getPackageName());
        holder.rating.setImageResource(resId);
        holder.rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ride is read at tap time, using the position captured when the row was
                // bound.
                DispatchOrder order = rides.get(position);
                // The rating image notifies listeners with onItemDeselected, and the menu button
                // below notifies them with onItemSelected.
                for (SelectionListener listener : listeners) {
                    listener.onItemDeselected(order);
                }
            }
        });
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DispatchOrder order = rides.get(position);
                for (SelectionListener listener : listeners) {
                    listener.onItemSelected(order);
                }
            }
        });

        return convertView;
    }

    public static class HistoryViewHolder {
        public CircleImageView photo;
        public ImageView rideIcon;
        public TextView date;
        public TextView origin;
        public TextView destination;
        public ImageView rating;
        public ImageView menu;
    }
}
