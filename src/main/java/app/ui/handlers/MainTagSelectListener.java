/*
 * On click, deletes the recent entry whose id comes from the favorite group tagged on the first
 * favorite's text view; a null tag fails at tag.id.
 */
package app.ui.handlers;

import android.view.View;

import app.model.FavoriteGroup;
import br.com.telletec.taxion.ui.ActMainNew;

public class MainTagSelectListener implements View.OnClickListener {
    public final ActMainNew main;

    public MainTagSelectListener(ActMainNew main2) {
        main = main2;
    }

    @Override
    public final void onClick(View v) {
        FavoriteGroup tag = (FavoriteGroup) main.fav1Text.getTag();
        ActMainNew.deleteRecent(main, tag.id);
    }
}
