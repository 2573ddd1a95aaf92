package app.ui.handlers;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.address.controller.DispatchController;
import app.database.DatabaseManager;
import app.database.MessageDao;
import app.util.AppUtils;
import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActDispatch;
import br.com.telletec.taxion.ui.App;
import androidx.core.content.ContextCompat;

public class DispatchMenuUpdater implements Runnable {
    public final ActDispatch dispatch;

    public DispatchMenuUpdater(ActDispatch act) {
        this.dispatch = act;
    }

    @Override // java.lang.Runnable
    public void run() {
        DispatchController dispatchController = this.dispatch.dispatchController;
        if (dispatchController == null) {
            return;
        }
        ActDispatch act = this.dispatch;
        String corrId = act.rideId;
        int count;
        if (corrId != null) {
            if (dispatchController.messageDao == null) {
                dispatchController.messageDao = new MessageDao();
            }
            DatabaseManager messageDao = dispatchController.messageDao;
            messageDao.open();
            // Unread messages of this ride with origin 2 or 3
            Cursor cursor = DatabaseManager.writableDb.query("Message", new String[]{"messageId"},
                    "corridaId = ? AND read = 0 AND (origin = 2 OR origin = 3)", new String[]{corrId}, null, null,
                    "messageId DESC");
            count = cursor.getCount();
            cursor.close();
            messageDao.release();
        } else {
            count = 0;
        }
        if (count == 0) {
            if (act.optionsMenu != null) {
                act.optionsMenu.findItem(R.id.menu_text).setVisible(false);
                act.optionsMenu.findItem(R.id.menu_chat).setIcon(new BitmapDrawable(act.getResources(), AppUtils.overlayBitmap(BitmapFactory.decodeResource(act.getResources(), R.drawable.msg_off_icon), AppUtils.createTextBitmap("", AppUtils.dpToPx(22.0f), ContextCompat.getColor(App.instance, R.color.black), true))));
                return;
            }
            return;
        }
        if (act.optionsMenu != null) {
            act.optionsMenu.findItem(R.id.menu_text).setVisible(true);
            act.optionsMenu.findItem(R.id.menu_chat).setIcon(new BitmapDrawable(act.getResources(), AppUtils.overlayBitmap(BitmapFactory.decodeResource(act.getResources(), R.drawable.msg_on_icon), AppUtils.createTextBitmap(String.valueOf(count), AppUtils.dpToPx(22.0f), ContextCompat.getColor(App.instance, R.color.a_btn), true))));
        }
    }
}
