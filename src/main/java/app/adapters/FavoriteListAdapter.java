/*
 * Shows Favorite places as rows with an on/off icon, a name and an address line. When a Handler is
 * supplied, the rows are also interactive. Tapping the icon flips the favorite's status in the
 * shared list and redraws the icon at once. Tapping the row's button posts a message to the
 * handler that carries the Favorite. Without a handler the rows are display-only. Rows are
 * recycled through FavoriteViewHolder, held in each view's tag.
 */
package app.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.model.Favorite;

import java.util.ArrayList;

public class FavoriteListAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<Favorite> favorites;
    public Handler handler;
    /**
     * Holds the last message sent. A new one is obtained on each button tap, because a Message
     * passed to sendMessage belongs to the queue and must not be reused.
     */
    public Message pendingMessage = Message.obtain();

    public FavoriteListAdapter(Context applicationContext,
                               ArrayList<Favorite> favorites, Handler handler) {
        this.inflater = LayoutInflater.from(applicationContext);
        this.favorites = favorites;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return favorites.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        try {
            // An out-of-range index yields an empty string rather than a Favorite.
            return favorites.get(position);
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
        // The holder is final so the click listeners can use it to swap this row's icon.
        final FavoriteViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_favorite, parent, false);
            holder = new FavoriteViewHolder();
            holder.favoriteIcon = (ImageView) convertView.findViewById(R.id.ivFavorite);
            holder.favoriteName = (TextView) convertView.findViewById(R.id.txtName);
            holder.favoriteAddress = (TextView) convertView.findViewById(R.id.txtAddress);
            holder.favoriteButton = (RelativeLayout) convertView.findViewById(R.id.lytButton);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }

        // Any status other than ON gets the second icon, both here and in the click toggle below.
        if (favorites.get(position).status == Favorite.FavoriteStatus.ON) {
            holder.favoriteIcon.setImageResource(2131230954);
        } else {
            holder.favoriteIcon.setImageResource(2131231015);
        }
        holder.favoriteName.setText(favorites.get(position).name);
        // The address line joins the address and the complement with ", ".
        holder.favoriteAddress.setText(favorites.get(position).address
                + ", " + favorites.get(position).complement);
        if (handler != null) {
            // Stops the icon from taking focus on the first touch, so a single tap reaches its
            // click listener.
            holder.favoriteIcon.setFocusableInTouchMode(false);
            holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The change is made on the Favorite object itself, so anyone holding the same
                    // list sees the new status. Nothing is sent to the handler for this toggle.
                    if (favorites.get(position).status == Favorite.FavoriteStatus.OFF) {
                        holder.favoriteIcon.setImageResource(2131230954);
                        favorites.get(position).status = Favorite.FavoriteStatus.ON;
                    } else {
                        holder.favoriteIcon.setImageResource(2131231015);
                        favorites.get(position).status = Favorite.FavoriteStatus.OFF;
                    }
                }
            });

            holder.favoriteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The favorite is stored under "resp" with putSerializable, so Favorite must
                    // be Serializable. The what field is set to the fav_solicitation string id,
                    // which lets the handler tell this message apart.
                    bundle.putSerializable("resp", favorites.get(position));
                    pendingMessage = Message.obtain();
                    pendingMessage.what = R.string.fav_solicitation;
                    pendingMessage.setData(bundle);
                    handler.sendMessage(pendingMessage);
                }
            });

        }

        return convertView;
    }

    public static class FavoriteViewHolder {
        public ImageView favoriteIcon;
        public TextView favoriteName;
        public TextView favoriteAddress;
        public RelativeLayout favoriteButton;
    }
}
