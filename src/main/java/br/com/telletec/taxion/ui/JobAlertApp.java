/*
 * Each queued work item becomes a notification on the "NOTIF_MAIN_01" channel that App registers.
 * The notification dismisses itself when tapped.
 */
package br.com.telletec.taxion.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import br.com.telletec.taxion.nm.R;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

/**
 * The work BdcAlertApp queues: shows the inactive-user reminder with the message the server sent,
 * opening the app from its launcher.
 */
public class JobAlertApp extends JobIntentService {

    @Override
    protected void onHandleWork(Intent work) {
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "NOTIF_MAIN_01");
        builder.setAutoCancel(true);
        builder.mNotification.icon = R.drawable.ic_launcher_notifications_white;
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(work.getStringExtra("message"));
        // The notification always uses id 12500, so each new one replaces the previous one instead
        // of stacking.
        builder.mContentIntent = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(12500, builder.build());
    }
}
