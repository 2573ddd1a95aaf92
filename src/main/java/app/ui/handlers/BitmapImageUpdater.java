package app.ui.handlers;

import android.graphics.Bitmap;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMainNew;

public class BitmapImageUpdater implements Runnable {
    public final ActMainNew activity;
    public final Bitmap bitmap;

    public BitmapImageUpdater(ActMainNew activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.bitmap == null) {
            this.activity.userPhoto.setImageResource(R.drawable.default_image);
        } else {
            this.activity.userPhoto.setImageBitmap(this.bitmap);
        }
    }
}
