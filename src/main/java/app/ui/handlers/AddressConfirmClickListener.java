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
        activity.screenMode = ActAddress.ScreenMode.MAIN;
        boolean canFinish = true;
        // Step 3 never reaches the final finishAddress call. It either finishes with 0 or leaves a
        // message, returning in both cases.
        if (activity.step == 3) {
            // A distance above 200 between origin and destination asks the user to reposition or
            // recalculate instead of finishing.
            if (AppUtils.distance((float) activity.originResult.northEast.latitude, (float) activity
                    .originResult.northEast.longitude, (float) activity.destinationResult.northEast.latitude,
                    (float) activity.destinationResult.northEast.longitude) > 200.0f) {
                activity.showMessage(2, activity.getString(R.string.msg_solicitation_26),
                        activity.getString(R.string.lbl_reposition),
                        activity.getString(R.string.lbl_recalculate));
                canFinish = false;
            }
            if (canFinish) {
                activity.finishAddress(true, 0);
                return;
            }
            return;
        } else if (activity.step == 4) {
            FavoriteController controller = new FavoriteController(App.context);
            FavoriteGroup result = new FavoriteGroup();
            // Mode 4 stores type and kind as 1. Every other mode stores 2.
            if (activity.mode == 4) {
                result.type = 1;
                result.kind = 1;
            } else {
                result.type = 2;
                result.kind = 2;
            }
            result.name = activity.destinationResult.name;
            result.street = activity.destinationResult.street;
            result.streetNumber = activity.destinationResult.streetNumber;
            result.neighborhood = activity.destinationResult.neighborhood;
            result.locality = activity.destinationResult.locality;
            result.stateCode = activity.destinationResult.stateCode;
            result.timestamp = System.currentTimeMillis();
            // Coordinates are stored with a comma decimal separator, e.g. -23.5 becomes "-23,5".
            result.latitude = String.valueOf(activity.destinationResult.northEast.latitude).replace(".",
                    ",");
            result.longitude = String.valueOf(activity.destinationResult.northEast.longitude).replace(".",
                    ",");
            controller.saveRecent(result);
            String oldName = activity.destinationResult.name;
            controller.favoriteDatabase.open();
            DatabaseManager database = controller.favoriteDatabase;
            // deactivate the existing favorite with the same name
            ContentValues values = new ContentValues();
            values.put("active", Integer.valueOf(0));
            // This update comes before saveFavorite. Done afterwards, it would also match a newly
            // saved row that carries the same name.
            FavoriteDao.writableDb.update("favorite", values,
                    new StringBuilder("name='").append(database.escape(oldName)).append("'").toString(), null);
            controller.favoriteDatabase.release();
            controller.saveFavorite(AppUtils.toFavorite(result));
            // Step 4 falls through to finishAddress(true, -1) after syncing.
            new FavoriteSync(App.context).refresh();
        } else if (activity.mode == 1) {
            // Mode 1 shows the chosen address and keeps the screen open for another search.
            activity.resultText.setText(activity.currentResult.getDisplayName(true));
            activity.updateLayout(false, true);
            activity.searchInput.requestFocus();
            return;
        } else if (activity.mode == 3) {
            // Mode 3 leaves the screen as it is, without finishing.
            return;
        }
        activity.finishAddress(true, -1);
    }
}
