/*
 * Shows Places autocomplete predictions for a destination field. PredictionFilter queries the
 * PlacesClient with this adapter's bounds and session token on the filter's worker thread, then
 * replaces predictions and calls notifyDataSetChanged, and getView renders the rows. The final
 * entry is an extra placeholder whose row shows the Google attribution layout instead of text.
 * When favorites are enabled, a tap on a row's icon passes that row's prediction to the static
 * listener, which every instance shares and which must be set before the first tap.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.RectangularBounds;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;

public class DestinationAdapter2 extends ArrayAdapter implements Filterable
{
	public static class ViewHolder
	{
		public RelativeLayout dataLayout;
		public RelativeLayout googleLayout;
		public TextView valueView;
		public TextView complementView;
		public ImageView favIcon;
	}

	public interface PredictionListener
	{
		void onSelected(AutocompletePrediction prediction);
	}

	/**
	 * The session token is created once per adapter, so every query from this adapter shares one
	 * autocomplete session until a new adapter is built.
	 */
	public DestinationAdapter2(Context context, PlacesClient placesClient, boolean favoriteEnabled)
	{
		super(context, R.layout.lyt_lst_destination_new);
		inflater = LayoutInflater.from(context);

		this.placesClient = placesClient;
		// Field initializers run before this body, so when settings exist and the host is "L1" the
		// rectangle assigned here replaces the default bounds for every later query.
		if (App.session.settings != null && App.session.settings.host.equals("L1"))
		{
			// Search area used for the "L1" host
			bounds = RectangularBounds.newInstance(new LatLng(-23.068638, -42.232136), new LatLng(-22.852143, -41.971790));
		}

		token = AutocompleteSessionToken.newInstance();
		this.favoriteEnabled = favoriteEnabled;
	}

	@Override
	public int getCount()
	{
		// Includes the attribution placeholder, so a result with n real predictions reports n + 1
		// rows.
		return predictions.size();
	}

	@Override
	public Object getItem(int position)
	{
		return predictions.get(position);
	}

	@Override
	public Filter getFilter()
	{
		return new PredictionFilter(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			// Inflated without a parent, so layout parameters on the row's root element are not
			// applied.
			convertView = inflater.inflate(R.layout.lyt_lst_destination_new, null);

			holder = new ViewHolder();
			holder.dataLayout = convertView.findViewById(R.id.lytData);
			holder.googleLayout = convertView.findViewById(R.id.lytGoogle);
			holder.valueView = convertView.findViewById(R.id.txtValue);
			holder.complementView = convertView.findViewById(R.id.txtComplement);
			holder.favIcon = convertView.findViewById(R.id.ivFav);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// The attribution row is found by comparing the position with the last index, which relies
		// on the filter appending one extra entry.
		AutocompletePrediction prediction = predictions.get(position);
		// The last row shows the Google attribution instead of a prediction
		if (position != predictions.size() - 1)
		{
			holder.dataLayout.setVisibility(View.VISIBLE);
			holder.googleLayout.setVisibility(View.GONE);

			holder.valueView.setText(prediction.getPrimaryText(null));
			holder.complementView.setText(prediction.getSecondaryText(null));
		}
		else
		{
			holder.dataLayout.setVisibility(View.GONE);
			holder.googleLayout.setVisibility(View.VISIBLE);
		}

		// The icon is changed only when favorites are enabled; otherwise its visibility stays as
		// the layout inflated it.
		if (favoriteEnabled)
		{
			holder.favIcon.setVisibility(View.VISIBLE);
			// A new listener replaces the old one on each bind, so a recycled row reports its
			// current prediction; the attribution row also gets one and reports the duplicated
			// first prediction.
			holder.favIcon.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					listener.onSelected(prediction);
				}
			});
		}

		return convertView;
	}

	public boolean favoriteEnabled;
	public PlacesClient placesClient;
	public LayoutInflater inflater;
	/**
	 * Default location bias sent with every query; the constructor can replace it.
	 */
	public RectangularBounds bounds = RectangularBounds.newInstance(new LatLng(-23.251250, -43.764327), new LatLng(-22.613576, -43.163916));
	public AutocompleteSessionToken token;
	/**
	 * Starts empty so getCount and getView work before the first result; PredictionFilter assigns
	 * a new list instead of editing this one.
	 */
	public ArrayList<AutocompletePrediction> predictions = new ArrayList<>();

	/**
	 * Static, so the last assignment serves all adapters.
	 */
	public static PredictionListener listener;

}
