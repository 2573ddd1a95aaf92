/*
 * Handles the address screen's confirm button by branching on typeScreen and then on action. Mode
 * 3 finishes with code 0 unless the picked point is too far from addressBase, in which case a
 * dialog keeps the screen open. Mode 4 saves the picked address as a recent entry and as a
 * favorite, deactivating same-named favorites first, and then syncs. Action 1 fills in the origin
 * and moves input to the destination, action 3 does nothing, and every other path ends with
 * finishWithResult(true, -1).
 */
package app.ui.handlers;

import android.content.ContentValues;
import android.view.View;

import app.address.controller.FavoriteController;
import app.address.controller.FavoriteSync;
import app.database.DatabaseManager;
import app.database.FavoriteDao;
import app.model.FavoriteGroup;
import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActAddress;
import br.com.telletec.taxion.ui.App;

public class AddressConfirmClickListener implements View.OnClickListener {
    private final ActAddress activity;

    public AddressConfirmClickListener(ActAddress activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This is set before branching, so the screen is MAIN on every path, including those that
        // stay open.
        activity.screen = ActAddress.Screen.MAIN;
        boolean canFinish = true;
        if (activity.typeScreen == 3) {
            // Only the northEast points are compared, as floats; a distance of 250 exceeds 200 and
            // shows the dialog.
            if (AppUtils.distance((float) activity.addressBase.northEast.latitude, (float) activity
                    .addressBase.northEast.longitude, (float) activity.aux.northEast.latitude,
                    (float) activity.aux.northEast.longitude) > 200.0f) {
                activity.showMessageDialog(2, activity.getString(R.string.msg_solicitation_26),
                        activity.getString(R.string.lbl_reposition),
                        activity.getString(R.string.lbl_recalculate));
                canFinish = false;
            }
            if (canFinish) {
                activity.finishWithResult(true, 0);
                return;
            }
            // Both outcomes return, so mode 3 never reaches the final finishWithResult.
            return;
        } else if (activity.typeScreen == 4) {
            FavoriteController controller = new FavoriteController(App.instance);
            FavoriteGroup result = new FavoriteGroup();
            if (activity.action == 4) {
                result.type = 1;
                result.kind = 1;
            } else {
                result.type = 2;
                result.kind = 2;
            }
            result.name = activity.aux.displayName;
            result.address = activity.aux.street;
            result.addressNumber = activity.aux.streetNumber;
            result.neighborhood = activity.aux.neighborhood;
            result.city = activity.aux.locality;
            result.state = activity.aux.stateCode;
            result.date = System.currentTimeMillis();
            // Coordinates are saved with a comma decimal separator, so -23.55 becomes "-23,55".
            result.lat = String.valueOf(activity.aux.northEast.latitude).replace(".",
                    ",");
            result.lng = String.valueOf(activity.aux.northEast.longitude).replace(".",
                    ",");
            controller.saveRecent(result);
            String oldName = activity.aux.displayName;
            controller.favoriteDatabase.open();
            DatabaseManager database = controller.favoriteDatabase;
            // deactivate the existing favorite with the same name
            ContentValues values = new ContentValues();
            values.put("active", Integer.valueOf(0));
            // Because this update runs before saveFavorite, a row written by that call cannot be
            // deactivated by it.
            FavoriteDao.writableDb.update("favorite", values,
                    new StringBuilder("name='").append(database.escape(oldName)).append("'").toString(), null);
            controller.favoriteDatabase.release();
            controller.saveFavorite(AppUtils.toFavorite(result));
            new FavoriteSync(App.instance).refresh();
        } else if (activity.action == 1) {
            // Action 1 confirms only the origin; the screen stays open for the destination.
            activity.originEdit.setText(activity.origin.getDisplayName(true));
            activity.setSearchMode(false, true);
            activity.destinyEdit.requestFocus();
            return;
        } else if (activity.action == 3) {
            return;
        }
        activity.finishWithResult(true, -1);
    }
}
