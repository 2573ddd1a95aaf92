package app.ui.handlers;

import app.model.SettingListener;
import br.com.telletec.taxion.ui.ActFavorite;
import br.com.telletec.taxion.ui.App;

/**
 * Handles favorites demo settings. Any int event marks the demo as viewed and reloads the list
 * from the favorite service. Any bool event stores "1" or "0" in both places. Neither method
 * checks field.
 */
public class FavoriteListener implements SettingListener {

    private final ActFavorite favorite;

    public FavoriteListener(ActFavorite favorite) {
        this.favorite = favorite;
    }

    @Override
    public void onIntSet(String field, int value) {
        this.favorite.viewDemo = true;
        this.favorite.loadFavorites(this.favorite.favoriteService.getFavorites());
    }

    @Override
    public void onBoolSet(String field, boolean flag) {
        String value = flag ? "1" : "0";
        App.session.config.demoFav = value;
        // The preference key is the field passed in.
        this.favorite.favoriteStore.preferences.d(field, value);
    }
}
