/*
 * Runs Places autocomplete queries for DestinationAdapter2. performFiltering builds a request from
 * the typed text and the adapter's bounds and token, blocks until the task finishes, and returns
 * the predictions plus one extra entry for the attribution row. publishResults then installs that
 * list in the adapter and refreshes it. Input of one character or less yields an empty list
 * without a request, and a failed request leaves the adapter with no rows.
 */
package app.adapters;

import android.widget.Filter;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class PredictionFilter extends Filter
{
	@Override
	public CharSequence convertResultToString(Object object)
	{
		// When a suggestion is picked, its full prediction text becomes the field text; other
		// objects fall back to the default conversion.
		if (object instanceof AutocompletePrediction)
		{
			return ((AutocompletePrediction)object).getFullText(null);
		}
		return super.convertResultToString(object);
	}

	public PredictionFilter(DestinationAdapter2 adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public FilterResults performFiltering(CharSequence chars)
	{
		FilterResults results = new FilterResults();
		ArrayList<AutocompletePrediction> filter_list = new ArrayList<>();
		if (chars != null)
		{
			if (chars.length() <= 1)
			{
				filter_list = new ArrayList<>();
			}
			else
			{
				FindAutocompletePredictionsRequest.Builder builder = FindAutocompletePredictionsRequest.builder()
						.setQuery(chars.toString()).setCountry("BR").setLocationBias(adapter.bounds).setSessionToken(adapter.token);
				Task<FindAutocompletePredictionsResponse> task = adapter.placesClient.findAutocompletePredictions(builder.build());
				try
				{
					// Blocking is allowed because Filter calls performFiltering off the main
					// thread; a timeout or error is only logged, and the isSuccessful check below
					// then decides the result.
					Tasks.await(task, 60L, TimeUnit.SECONDS);
				}
				catch (ExecutionException | InterruptedException | TimeoutException e)
				{
					e.printStackTrace();
				}

				if (task.isSuccessful() && task.getResult() != null)
				{
					filter_list = new ArrayList<>(task.getResult().getAutocompletePredictions().size());
					filter_list.addAll(task.getResult().getAutocompletePredictions());
					// Extra last entry for the Google attribution row
					filter_list.add(filter_list.get(0));
				}
				else
				{
					// A null list gives a count of 0, so publishResults falls back to an empty
					// list.
					filter_list = null;
				}
			}
		}

		results.values = filter_list;
		if (results.values != null)
		{
			results.count = filter_list.size();
		}
		else
		{
			results.count = 0;
		}

		return results;
	}

	@Override
	public void publishResults(CharSequence constraint, FilterResults results)
	{
		// Zero or missing results clear the rows instead of keeping the previous predictions.
		if (results != null && results.count > 0)
		{
			adapter.predictions = (ArrayList<AutocompletePrediction>)results.values;
		}
		else
		{
			adapter.predictions = new ArrayList<>();
		}

		adapter.notifyDataSetChanged();
	}

	public final DestinationAdapter2 adapter;
}
