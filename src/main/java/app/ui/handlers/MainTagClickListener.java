/*
 * Click handler that deletes the recent entry whose id sits in the FavoriteGroup tag of fav2Text.
 */
package app.ui.handlers;

import android.view.View;

import app.model.FavoriteGroup;
import br.com.telletec.taxion.ui.ActMainNew;

public class MainTagClickListener implements View.OnClickListener {
    public final ActMainNew activity;

    public MainTagClickListener(ActMainNew activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tag must be a FavoriteGroup; a null tag throws on group.id.
        FavoriteGroup group = (FavoriteGroup) activity.fav2Text.getTag();
        ActMainNew.deleteRecent(activity, group.id);
    }
}
