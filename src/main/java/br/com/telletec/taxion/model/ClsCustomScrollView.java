/*
 * ScrollView whose measure passes reschedule the login screen's delayed layout step. Once more
 * than 1500 ms have passed since timeLastModification, each onMeasure with a listener cancels the
 * ActLogin's current Timer and starts a new one running LoginLayoutTimer after 600 ms, so a burst
 * of measures ends in a single run.
 */
package br.com.telletec.taxion.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import br.com.telletec.taxion.ui.ActLogin;

import app.ui.handlers.LoginLayoutTimer;
import app.ui.handlers.LoginScrollListener;

import java.util.Timer;

public class ClsCustomScrollView extends ScrollView {

	public interface ScrollListener {

	}

	public ScrollListener listener;

	public long timeLastModification;

	public ClsCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		timeLastModification = System.currentTimeMillis();
	}

	public long getTimeLastModification() {
		return timeLastModification;
	}

	public void setEventChangedListener(ScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (System.currentTimeMillis() - timeLastModification > 1500) {
			if (listener != null) {
				// Restart the delayed layout reposition of the login screen
				ActLogin login = ((LoginScrollListener) listener).login;
				Timer layoutTimer = login.layoutTimer;
				if (layoutTimer != null) {
					layoutTimer.cancel();
				}
				login.layoutTimer = new Timer();
				login.layoutTimer.schedule(new LoginLayoutTimer(login), 600L);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setTimeLastModification(long timeLastModification) {
		this.timeLastModification = timeLastModification;
	}

}
