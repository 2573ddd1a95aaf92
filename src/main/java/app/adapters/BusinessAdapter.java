/*
 * Supplies list rows for Account objects, inflating one row layout and caching its two TextViews
 * in a ViewHolder tag so recycled rows skip findViewById. The mode chosen at construction decides
 * what each row shows: mode 0 shows name and code, mode 1 shows the name only, and mode 2 shows
 * the contract name only. The caller's list is kept by reference, and getCount reads its size on
 * every call.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import br.com.telletec.taxion.nm.R;

import app.model.Account;

import java.util.ArrayList;

public class BusinessAdapter extends BaseAdapter
{
	public static class ViewHolder
	{
		public TextView nameView;
		public TextView codeView;
	}

	public BusinessAdapter(Context aContext, ArrayList<Account> aItems, int aMode)
	{
		inflater = LayoutInflater.from(aContext);
		items = aItems;
		mode = aMode;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		// An out-of-range position returns an empty string instead of throwing, so a caller may
		// get a String rather than an Account.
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
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.lyt_lst_search_business, parent, false);

			holder = new ViewHolder();
			holder.nameView = convertView.findViewById(R.id.txtNameBusiness);
			holder.codeView = convertView.findViewById(R.id.txtCode);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder)convertView.getTag();
		}

		// A mode other than 0, 1 or 2 sets no text, so a recycled row keeps the texts from its
		// earlier binding.
		if (mode == 0)
		{
			holder.nameView.setText(items.get(position).name);
			holder.codeView.setText(items.get(position).code);
		}
		else if (mode == 1)
		{
			holder.nameView.setText(items.get(position).name);
			holder.codeView.setText("");
		}
		else if (mode == 2)
		{
			holder.nameView.setText(items.get(position).contractName);
			holder.codeView.setText("");
		}

		return convertView;
	}

	public int mode;
	public LayoutInflater inflater;
	public ArrayList<Account> items;
}
