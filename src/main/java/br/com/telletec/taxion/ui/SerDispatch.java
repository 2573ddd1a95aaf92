/*
 * Service that runs one worker thread querying DispatchController. Each start reads token,
 * corridaId and messageId from the "SerDisp" preferences, then cancels and drops the existing
 * workers. It then starts a new worker whose only listener is a SerDispatchListener. Clients bind
 * through LocalBinder to reach the service and its listener list. DispatchCallback, attached to
 * each worker's controller, reaches the service through the worker's service field.
 */
package br.com.telletec.taxion.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import br.com.telletec.taxion.nm.R;

import app.address.controller.DispatchController;
import app.model.Payment;
import common.text.StringUtils;
import app.ui.handlers.DispatchCallback;
import app.ui.handlers.SerDispatchListener;

import java.util.ArrayList;
import java.util.List;

public class SerDispatch extends Service {
    public final IBinder binder = new LocalBinder();
    public final String tag = SerDispatch.class.getSimpleName();
    public String corridaId;
    public long messageId;
    public String token;
    public boolean running = false;
    public List<DispatchListener> listeners = new ArrayList<>();
    public List<DispatchWorker> workers = new ArrayList<>();

    /**
     * Calls onFinish on each service-level listener, in list order.
     */
    public static void finishListeners(SerDispatch service) {
        for (DispatchListener l : service.listeners) {
            l.onFinish();
        }
    }

    /**
     * Cancels each worker's controller and clears its running flag, then empties the list. The
     * threads are not joined.
     */
    public final void stopWorkers() {
        for (DispatchWorker worker : workers) {
            worker.client.setCanceled(true);
            worker.running = false;
        }
        workers.clear();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(tag, "onStartCommand");
        SharedPreferences preferences = getSharedPreferences("SerDisp", Context.MODE_PRIVATE);
        token = preferences.getString("token", null);
        corridaId = preferences.getString("corridaId", null);
        // messageId is stored as an int and widened to long, and defaults to 0. token and
        // corridaId are null when absent.
        messageId = preferences.getInt("messageId", 0);
        stopWorkers();
        DispatchWorker worker = new DispatchWorker(getApplicationContext(), token, corridaId, messageId);
        this.workers.add(worker);
        worker.start();
        // The new worker is the last element, so worker1 is the same object. Its listener list is
        // replaced after start() has been called.
        DispatchWorker worker1 = workers.get(workers.size() - 1);
        DispatchListener listener = new SerDispatchListener(this);
        worker1.listeners.clear();
        worker1.listeners.add(listener);
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Returning true asks the system to call onRebind when clients bind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.running = true;
        Log.i(tag, "onCreate");
    }

    @Override
    public void onDestroy() {
        Log.i(tag, "onDestroy");
        stopWorkers();
        this.running = false;
        super.onDestroy();
    }

    public enum EventType {
        MESSAGE
    }

    public interface DispatchListener {
        void onMessage(String str, boolean end);

        void onResponse(Payment payment);

        void onFinish();
    }

    public class LocalBinder extends Binder {
        public SerDispatch getService() {
            return SerDispatch.this;
        }
    }

    public class DispatchWorker extends Thread {
        public List<DispatchListener> listeners = new ArrayList<>();
        public boolean running = true;
        public DispatchController client;
        public String token;
        public String corridaId;
        public long messageId;
        public boolean finished;
        public String pendingToken;
        /** The service that runs this worker; DispatchCallback broadcasts and stops through it. */
        public SerDispatch service = SerDispatch.this;

        public DispatchWorker(Context context, String token, String corridaId, long messageId) {
            super(StringUtils.concat("WorkerDispatch-", corridaId));
            this.corridaId = corridaId;
            this.messageId = messageId;
            this.finished = false;
            this.client = new DispatchController(context);
            this.client.token = token;
            this.client.addListener(new DispatchCallback(this));
        }

        /**
         * Sends each message and end flag only to this worker's listeners, not to the service's
         * list.
         */
        public static void notifyListeners(DispatchWorker worker, String message, boolean end) {
            for (DispatchListener listener : worker.listeners) {
                listener.onMessage(message, end);
            }
        }

        /**
         * With corridaId set, it asks for that corridaId's last record using messageId. With no
         * corridaId, it calls retryGetLastOS instead.
         */
        @Override
        public void run() {
            if (corridaId != null) {
                client.getLastOSForCorrida(-1, corridaId, messageId, false);
            } else {
                this.client.retryGetLastOS(-1, false);
            }
        }
    }

    /**
     * Built when the class is first initialized, so App.instance must already be set. The action
     * is the prefix, then the code_business string, then ".send".
     */
    public static final String SEND_ACTION = StringUtils.newBuilder("br.com.telletec.taxion.").append(App.instance.getString(R.string.code_business)).append(".send").toString();
}
