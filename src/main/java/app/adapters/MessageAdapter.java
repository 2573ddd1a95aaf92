/*
 * Renders a chat-like list of TimeSlot entries as either an outgoing or an incoming bubble, chosen
 * by the entry's count, with its note and its HH:mm time. A dd/MM/yyyy date header appears above
 * the first entry and above any entry whose date differs from the one before it. Headers therefore
 * group only runs of neighbouring entries from the same day. The profile image is one fixed
 * drawable for count 3. Otherwise it is the photo bytes given at construction, decoded to a
 * bitmap, or a fallback drawable when photo is null.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.model.TimeSlot;

import app.util.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<TimeSlot> items;
    /**
     * Raw image bytes, decoded again each time a row with a count other than 3 is bound; null
     * selects the fallback drawable.
     */
    public byte[] photo;

    public MessageAdapter(Context context, ArrayList<TimeSlot> items, byte[] photo) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.photo = photo;
    }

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
        public TextView headerText;
        public View outgoingLayout;
        public View incomingLayout;
        public TextView outgoingMessage;
        public TextView outgoingDate;
        public TextView incomingMessage;
        public TextView incomingDate;
        public CircleImageView profileImage;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        boolean showHeader = false;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_message, parent, false);

            holder = new ViewHolder();
            holder.incomingLayout = convertView.findViewById(R.id.lytMessageIn);
            holder.outgoingLayout = convertView.findViewById(R.id.lytMessageOut);
            holder.headerText = convertView.findViewById(R.id.txtHeader);
            holder.profileImage = convertView.findViewById(R.id.profile_image);
            holder.incomingMessage = convertView.findViewById(R.id.txtMessageIn);
            holder.incomingDate = convertView.findViewById(R.id.txtDataIn);
            holder.outgoingMessage = convertView.findViewById(R.id.txtMessageOut);
            holder.outgoingDate = convertView.findViewById(R.id.txtDataOut);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A date header is shown when the day changes from the previous message
        if (position == 0) {
            showHeader = true;
        } else if (position - 1 >= 0) {
            // The full date is compared, so a change of month or year also shows a header.
            String datePrior = AppUtils.formatDate(items.get(position - 1).date, "dd/MM/yyyy");
            showHeader = !AppUtils.formatDate(items.get(position).date, "dd/MM/yyyy").equals(datePrior);
        }

        // Visibility is set in both branches because a reused row may still show the header from
        // its previous position.
        if (showHeader) {
            holder.headerText.setText(AppUtils.formatDate(items.get(position).date, "dd/MM/yyyy"));
            holder.headerText.setVisibility(View.VISIBLE);
        } else {
            holder.headerText.setVisibility(View.GONE);
        }

        int msgDay = Integer.parseInt(AppUtils.formatDate(items.get(position).date, "dd"));
        // Count 1 shows the outgoing bubble. Count 2 and every other value show the incoming
        // bubble with the same fields, so a count-3 entry appears as incoming with the fixed
        // profile image.
        if (items.get(position).count == 1) {
            holder.incomingLayout.setVisibility(View.GONE);
            holder.outgoingLayout.setVisibility(View.VISIBLE);
            holder.outgoingMessage.setText(items.get(position).note);
            holder.outgoingDate.setText(AppUtils.formatDate(items.get(position).date, "HH:mm"));
        } else if (items.get(position).count == 2) {
            holder.incomingLayout.setVisibility(View.VISIBLE);
            holder.outgoingLayout.setVisibility(View.GONE);
            holder.incomingMessage.setText(items.get(position).note);
            holder.incomingDate.setText(AppUtils.formatDate(items.get(position).date, "HH:mm"));
        } else {
            holder.incomingLayout.setVisibility(View.VISIBLE);
            holder.outgoingLayout.setVisibility(View.GONE);
            holder.incomingMessage.setText(items.get(position).note);
            holder.incomingDate.setText(AppUtils.formatDate(items.get(position).date, "HH:mm"));
        }

        // The image is set on every bind, so a reused row never keeps another entry's picture.
        if (items.get(position).count == 3)
            holder.profileImage.setImageResource(2131230931);
        else {
            if(photo != null) {
                holder.profileImage.setImageBitmap(AppUtils.decodeBitmap(photo));
            } else {
                holder.profileImage.setImageResource(2131230958);
            }
        }
        return convertView;
    }
}
