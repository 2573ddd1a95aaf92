/*
 * When clicked, reads the FavoriteGroup stored as the tag of the main screen's fav2Text view and
 * asks the screen to request a route with code 10 and that favorite.
 */
package app.ui.handlers;

import android.view.View;

import app.model.FavoriteGroup;
import br.com.telletec.taxion.ui.ActMainNew;

public class TagClickListener implements View.OnClickListener {
    private final ActMainNew screen;

    public TagClickListener(ActMainNew activity) {
        screen = activity;
    }

    @Override
    public void onClick(View view) {
        FavoriteGroup fav = (FavoriteGroup) screen.fav2Text.getTag();
        ActMainNew.requestRoute(screen, 10, fav);
    }
}
