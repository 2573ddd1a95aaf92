/*
 * Lists Marker search results as rows, each showing the marker's title and an address line taken
 * from its snippet. The snippet is split on "<br/>", and at most its first two parts are joined
 * into that line. The list given to the constructor is both the ArrayAdapter's backing data, which
 * getItem reads, and the data the filter returns. The filter never narrows that list by the typed
 * text.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.model.Marker;
import common.text.StringUtils;
import app.util.AppUtils;

import java.util.ArrayList;

public class DestinationSearchAdapter extends ArrayAdapter<Marker> implements Filterable {

    public LayoutInflater inflater;
    public ArrayList<Marker> destinations;

    public DestinationSearchAdapter(Context context, int textViewResourceId,
                                    ArrayList<Marker> destinations) {
        super(context, textViewResourceId, destinations);
        this.inflater = LayoutInflater.from(context);
        this.destinations = destinations;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchViewHolder holder;

        if (convertView == null) {
            // The row is inflated with no parent, so the layout params on the row root in the XML
            // are not applied.
            convertView = inflater.inflate(R.layout.lyt_lst_destination, null);
            holder = new SearchViewHolder();
            holder.dataLayout = (RelativeLayout) convertView.findViewById(R.id.lytData);
            holder.googleLayout = (RelativeLayout) convertView.findViewById(R.id.lytGoogle);
            holder.value = (TextView) convertView.findViewById(R.id.txtValue);
            holder.complement = (TextView) convertView.findViewById(R.id.txtComplement);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        // Both layouts are set again on every bind because a recycled row may come back with
        // either one visible. This adapter always shows the data layout and hides the other.
        holder.dataLayout.setVisibility(View.VISIBLE);
        holder.googleLayout.setVisibility(View.GONE);
        // getItem is ArrayAdapter's own and reads the list passed to super, which is the same list
        // as destinations.
        holder.value.setText(getItem(position).title);

        String[] endereco = getItem(position).snippet.split("<br/>");

        String text = "";

        if (endereco.length > 0) {
            text += endereco[0];
        }
        // The second segment is appended after " - " unless AppUtils.isNumeric accepts its first
        // character. For example, "Rua A, 10<br/>São Paulo" shows "Rua A, 10 - São Paulo".
        if (endereco.length > 1) {
            if (!AppUtils.isNumeric(endereco[1].substring(0, 1))) {
                text += StringUtils.newBuilder(" - ").append(endereco[1]).toString();
            }
        }

        holder.complement.setText(text);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (destinations != null) {
                    filterResults.values = destinations;
                    filterResults.count = destinations.size();
                }
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint,
                                       FilterResults results) {
                // A non-empty result refreshes the rows. A zero count or null results invalidate
                // the list instead.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    public static class SearchViewHolder {
        public RelativeLayout dataLayout;
        public RelativeLayout googleLayout;
        public TextView value;
        public TextView complement;
    }
}
