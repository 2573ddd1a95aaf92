/*
 * On click, reads the FavoriteGroup tagged on ActMainNew's fav3Text and deletes the recent entry
 * with that group's id through ActMainNew.deleteRecent.
 */
package app.ui.handlers;

import android.view.View;

import br.com.telletec.taxion.ui.ActMainNew;

import app.model.FavoriteGroup;

public class TagDetailClickListener implements View.OnClickListener {

    public final ActMainNew main;

    public TagDetailClickListener(ActMainNew amn) {
        this.main = amn;
    }

    @Override
    public void onClick(View view) {
        FavoriteGroup favorite = (FavoriteGroup) main.fav3Text.getTag();
        ActMainNew.deleteRecent(main, favorite.id);
    }
}
