/*
 * Shows a bitmap in the main activity's profile photo view when run, or the ic_profile drawable
 * when the bitmap is null, so a missing image still leaves a placeholder.
 */
package app.ui.handlers;

import android.graphics.Bitmap;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.ActMain;

public class BitmapUpdateRunnable implements Runnable{
    public final ActMain mainActivity;
    public final Bitmap bitmap;

    public BitmapUpdateRunnable(ActMain activity, Bitmap value){
        mainActivity = activity;
        bitmap = value;
    }

    @Override
    public void run() {
        if(bitmap == null){
            mainActivity.photoImage.setImageResource(R.drawable.ic_profile);
        } else {
            mainActivity.photoImage.setImageBitmap(bitmap);
        }
    }
}
