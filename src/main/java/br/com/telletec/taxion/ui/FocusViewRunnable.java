/*
 * Runs on the UI thread. It scrolls the activity's scrollView to the bottom, focuses the view with
 * task.viewId and opens the keyboard for it; any failure, such as a missing view, is ignored.
 */
package br.com.telletec.taxion.ui;

import android.widget.ScrollView;

import app.util.AppUtils;

public class FocusViewRunnable implements Runnable {
    public final FocusScrollTask task;

    public FocusViewRunnable(FocusScrollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            task.activity.findViewById(task.viewId).requestFocus();
            AppUtils.showKeyboard(task.activity, task.activity.findViewById(task.viewId));
        } catch (Exception e) {
        }
    }
}
