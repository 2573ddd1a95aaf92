/*
 * On click, reads the favorite group stored as the tag of the first favorite's text view and asks
 * the main activity to request a route to it with code 10.
 */
package app.ui.handlers;

import android.view.View;

import app.model.FavoriteGroup;
import br.com.telletec.taxion.ui.ActMainNew;

public class MainTagClickListener2 implements View.OnClickListener {
    public final ActMainNew main;

    public MainTagClickListener2(ActMainNew main2) {
        main = main2;
    }

    @Override
    public final void onClick(View v) {
        FavoriteGroup favoriteGroup = (FavoriteGroup) main.fav1Text.getTag();
        ActMainNew.requestRoute(main, 10, favoriteGroup);
    }
}
