/*
 * Binds a list of CreditCard objects to list rows, each showing the card's name, its number and a
 * brand icon from AppUtils.brandIcon. Rows are recycled through CardViewHolder, stored as the
 * view's tag, so the child views are looked up once per inflated row. A tap on a row's delete icon
 * goes to deleteCard, which reaches the screen's dialog through the static callback and asks for
 * confirmation. The adapter itself never removes a card from its list.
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
import br.com.telletec.taxion.ui.ActCards;

import app.model.CreditCard;
import app.model.Itinerary;
import common.text.StringUtils;
import app.ui.handlers.CardsScreenHolder;
import app.util.AppUtils;

import java.util.ArrayList;

public class CardListAdapter extends BaseAdapter {

    public ArrayList<CreditCard> cards;
    public LayoutInflater inflater;
    public Itinerary dialogHelper;
    /**
     * Static, so one value is shared by all instances. deleteCard casts it to CardsScreenHolder,
     * so it must hold one before any delete icon is tapped.
     */
    public static CardCallback callback;
    /**
     * Fixed at construction. When false, every row hides its delete icon.
     */
    public boolean showDelete;

    public interface CardCallback {
        void OnClick(Object result);
        Object OnUpdate(int action, int index);
    }

    public CardListAdapter(Context context, ArrayList<CreditCard> cards,
                           boolean showDelete, Itinerary dialogHelper) {
        this.inflater = LayoutInflater.from(context);
        this.cards = cards;
        this.showDelete = showDelete;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public Object getItem(int position) {
        // When dialogHelper is set, every position returns that same object instead of a card.
        // Otherwise an out-of-range position is caught and yields null.
        try {
            if (dialogHelper != null) {
                return dialogHelper;
            } else {
                return cards.get(position);
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lyt_lst_card, parent, false);
            holder = new CardViewHolder();
            holder.cardName = convertView.findViewById(R.id.txtCardName);
            holder.cardNumber = convertView.findViewById(R.id.txtCardNumber);
            holder.cardImage = convertView.findViewById(R.id.ivCard);
            holder.deleteButton = convertView.findViewById(R.id.ivDelete);
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }

        // This only hides the icon; otherwise it keeps the layout's own visibility. showDelete is
        // the same for every row of this adapter, so recycled rows never need the icon turned back
        // on.
        if (!showDelete) {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.cardName.setText(cards.get(position).name);
        holder.cardNumber.setText(cards.get(position).number);
        holder.cardImage.setImageResource(AppUtils.brandIcon(cards.get(position).brand));

        // A fresh listener is set on each bind and captures the current position, so a recycled
        // row deletes the card it now shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCard(position);
            }
        });

        return convertView;
    }

    private void deleteCard(final int position) {
        final CreditCard card = cards.get(position);
        // The activity is reached through the static callback, which must be a CardsScreenHolder
        // whose outer field holds the activity.
        ActCards activity = ((CardsScreenHolder) CardListAdapter.callback).outer.activity;
        activity.dialog.show(2131230992, false, false);
        // The message ends with the card's number and a question mark, so a number "**** 1234"
        // ends the text with "**** 1234?".
        activity.dialog.setMessage(StringUtils.newBuilder("Deseja realmente apagar o cartão ")
                .append(card.number).append("?").toString());
        activity.dialog.setPositiveButton(1, activity.getString(R.string.lbl_no));
        // The yes button carries the card object, so the deletion itself happens wherever that
        // button's action is handled, not in this adapter.
        activity.dialog.setPositiveButton(activity.getString(R.string.lbl_yes), 1, 2, card);
    }

    public static class CardViewHolder {
        public TextView cardName;
        public TextView cardNumber;
        public ImageView cardImage;
        public ImageView deleteButton;
    }
}
