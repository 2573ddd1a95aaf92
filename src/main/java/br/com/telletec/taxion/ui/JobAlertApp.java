package br.com.telletec.taxion.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import br.com.telletec.taxion.nm.R;
import c.i.b.h;
import c.i.b.k;

/**
 * The work BdcAlertApp queues: shows the inactive-user reminder with the message the server sent,
 * opening the app from its launcher.
 */
public class JobAlertApp extends h {

    @Override
    protected void e(Intent work) {
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        k builder = new k(this, "NOTIF_MAIN_01");
        builder.c(true);
        builder.o.icon = R.drawable.ic_launcher_notifications_white;
        builder.e(getString(R.string.app_name));
        builder.d(work.getStringExtra("message"));
        builder.f = PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_IMMUTABLE);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(12500, builder.a());
    }
}
