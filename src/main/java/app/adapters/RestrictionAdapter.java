/*
 * Lists Option items as rows with a label and a checkbox, reusing inflated rows through a
 * ViewHolder tag. Each bind sets the checkbox from the option's selected flag and installs a click
 * listener that writes the new checked state back to that same option. The list passed in
 * therefore holds the user's choices, and callers read them from it after editing.
 */
package app.adapters;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.model.Option;

import java.util.ArrayList;

public class RestrictionAdapter extends BaseAdapter
{
	public static class ViewHolder
	{
		public TextView nameView;
		public CheckBox checkBox;
	}

	public RestrictionAdapter(Context aContext, ArrayList<Option> aItems)
	{
		Message.obtain();
		
		inflater = LayoutInflater.from(aContext);
		items = aItems;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// An out-of-range position returns an empty string rather than an Option.
		try
		{
			return items.get(position);
		}
		catch (Exception e)
		{
			return "";
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return true;
	}

	@Override
	public View getView(final int position , View convertView , ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.lyt_lst_restriction, parent, false);

			holder = new ViewHolder();
			holder.nameView = convertView.findViewById(R.id.txtName);
			holder.checkBox = convertView.findViewById(R.id.chkValue);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		holder.nameView.setText(items.get(position).label);
		holder.checkBox.setChecked(items.get(position).selected);
		// Copied into a final local so the anonymous listener can read it.
		final ViewHolder currentHolder = holder;
		// Replaced on every bind, so a recycled checkbox updates the option at its current
		// position; a click listener is used because setChecked above does not fire it, so binding
		// never writes back.
		holder.checkBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				items.get(position).selected = currentHolder.checkBox.isChecked();
			}
		});

		return convertView;
	}

	public LayoutInflater inflater;
	public ArrayList<Option> items;
}
