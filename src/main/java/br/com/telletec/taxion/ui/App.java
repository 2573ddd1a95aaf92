/*
 * Application object holding process-wide static state, and setting up libraries at startup.
 * onCreate sets instance first, because later steps read App.instance. It then runs setup, picks
 * the session mode from a string resource, initializes the Facebook, Places and HERE map SDKs, and
 * registers the notification channel. Other components share session, settings and the status
 * flags through these static fields.
 */
package br.com.telletec.taxion.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import br.com.telletec.taxion.nm.R;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.google.android.libraries.places.api.Places;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.MapSettings;
import com.here.android.mpa.common.OnEngineInitListener;

import app.address.controller.AppSetup;
import app.address.controller.RouteApi;
import app.model.Address;
import app.model.Session;
import app.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {
    public static App instance;
    public static Session session = new Session();
    public static Address settings = null;
    public static boolean ready = false;
    public static int retryCount = 0;
    public static boolean updating = false;
    public static boolean loggedIn = false;

    /**
     * Stamps the incoming session's version with the current time in milliseconds before
     * publishing it.
     */
    public static void setSession(Session session) {
        session.version = System.currentTimeMillis();
        App.session = session;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        new AppSetup(this);
        AppUtils.applyConfiguration();
        // Any resource value other than exactly "DEVELOPMENT" gives PRODUCTION.
        App.session.mode = getString(R.string.environment).equals("DEVELOPMENT") ? Session.Mode.DEVELOPMENT : Session.Mode.PRODUCTION;
        FacebookSdk.sdkInitialize(this);
        Places.initialize(this, App.instance.getString(R.string.maps_v2));
        MapSettings.setDiskCacheRootPath(getApplicationContext().getExternalFilesDir(null) + File.separator + ".here-maps");
        MapEngine.getInstance().init(new ApplicationContext(this), new OnEngineInitListener() {
            @Override
            public void onEngineInitializationCompleted(Error error) {
                // Engine start-up errors are only logged, and application start-up carries on.
                if (error != Error.NONE) {
                    Log.i(RouteApi.class.getSimpleName(), "Erro ao inicializar a Here Map SDK -> " + error);
                }
            }
        });
        // Notification channels exist only on API 26 and later. "NOTIF_MAIN_01" is the channel id
        // JobAlertApp posts to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channelList = new ArrayList<>();
            channelList.add(new NotificationChannel("NOTIF_MAIN_01", "Principal", NotificationManager.IMPORTANCE_DEFAULT));
            channelList.get(0).setDescription("Alerta de atualizações, nunca desative essa notificação, ela é primordial para o funcionamento da aplicação");
            ((NotificationManager) instance.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannels(channelList);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // on older platforms.
        super.attachBaseContext(newBase);
        MultiDex.install(this);
    }
}
