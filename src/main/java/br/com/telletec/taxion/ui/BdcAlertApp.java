/*
 * Receiver that queues each incoming intent as work for JobAlertApp, following the same steps as
 * JobIntentService.enqueueWork.
 */
package br.com.telletec.taxion.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class BdcAlertApp extends BroadcastReceiver {
    /**
     * JobIntentService expects one fixed job id per component, and ensureJobId rejects a different
     * id for the same component.
     */
    private static final int JOB_ID = 12500;

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context, JobAlertApp.class);
        if (intent == null) {
            throw new IllegalArgumentException("work must not be null");
        }
        // Hands the intent over to JobAlertApp's work queue
        synchronized (JobIntentService.sLock) {
            JobIntentService.WorkEnqueuer enqueuer = JobIntentService.getWorkEnqueuer(context, comp, true, JOB_ID);
            enqueuer.ensureJobId(JOB_ID);
            enqueuer.enqueueWork(intent);
        }
    }
}
