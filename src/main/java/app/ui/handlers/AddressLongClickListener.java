/*
 * Handles a long press on the favorites list by looking up the pressed Favorite and handing it to
 * AddressLongClickTask on the UI thread.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import app.model.Favorite;
import br.com.telletec.taxion.ui.ActAddress;

public class AddressLongClickListener implements AdapterView.OnItemLongClickListener {

  public final ActAddress activity;

  public AddressLongClickListener(ActAddress activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
    Favorite fav = (Favorite) activity.favoriteAdapter.getItem(position);
    activity.runOnUiThread(new AddressLongClickTask(activity, fav));
    // Returning true consumes the long click.
    return true;
  }

}
