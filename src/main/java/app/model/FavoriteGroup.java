package app.model;

import java.io.Serializable;

import br.com.telletec.taxion.nm.R;

/**
 * A recent address (table Recent). type 1 and 2 are the home and work slots.
 */
public class FavoriteGroup implements Serializable {

	private static final long serialVersionUID = 5520418L;

	/** Row id (_id). */
	public int id;
	public int type;
	public int kind;
	public String name;
	public String address;
	public String addressNumber;
	public String complement;
	public String neighborhood;
	public String city;
	public String state;
	public String reference;
	public String lat;
	public String lng;
	/** When it was last used, in milliseconds. */
	public long date;

	/** The home and work slots show the favorite icon, other recents the history icon. */
	public int getIcon() {
		return type == 1 || type == 2 ? R.drawable.ic_fav_on : R.drawable.ic_history_ride;
	}
}
