/*
 * Item-click listener for the favorites list whose click handler does nothing; the constructor
 * ignores the activity it is given.
 */
package app.ui.handlers;

import android.view.View;
import android.widget.AdapterView;

import br.com.telletec.taxion.ui.ActFavorite;

public class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    public FavoriteItemClickListener(ActFavorite actFavorite) {
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int p, long id) {

    }
}
