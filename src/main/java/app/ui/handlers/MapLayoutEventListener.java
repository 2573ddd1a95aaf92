/*
 * Recenters the dispatch map 500 ms after its container is resized. Move, down and up touches are
 * ignored.
 */
package app.ui.handlers;

import android.os.Handler;

import br.com.telletec.taxion.model.ClsCustomRelativeLayout;
import br.com.telletec.taxion.ui.ActDispatch;

public class MapLayoutEventListener implements ClsCustomRelativeLayout.TouchListener {
    private final ActDispatch activity;

    public MapLayoutEventListener(ActDispatch activity) {
        this.activity = activity;
    }

    @Override
    public void onMove() {
    }

    @Override
    public void onDown() {
    }

    @Override
    public void onUp() {
    }

    @Override
    public void onResized() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.centerMap(null, 0);
            }
        }, 500);
    }
}
