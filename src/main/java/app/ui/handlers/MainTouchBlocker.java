/*
 * Swallows every touch on the view it is set on.
 */
package app.ui.handlers;

import android.view.MotionEvent;
import android.view.View;

import br.com.telletec.taxion.ui.ActMain;

public class MainTouchBlocker implements View.OnTouchListener {
    public MainTouchBlocker(ActMain activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so the view's own touch handling never runs.
        return true;
    }
}
