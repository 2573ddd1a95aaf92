/*
 * Click handler that reads the FavoriteGroup stored as the tag of the activity's fav3Text view and
 * hands it to ActMainNew.requestRoute with code 10.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;

import app.model.FavoriteGroup;

public class ActionTagClickListener implements View.OnClickListener {

    public final ActMainNew activity;

    public ActionTagClickListener(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must hold a FavoriteGroup or null; any other type makes this cast throw
        // ClassCastException.
        FavoriteGroup fav = (FavoriteGroup) activity.fav3Text.getTag();
        ActMainNew.requestRoute(activity, 10, fav);
    }
}
