/*
 * Supplies Android device, app, screen, carrier, locale and network details, and creates Android
 * helpers for deferred calls, HTTP, location, SQLite and key-value storage. The constructor starts
 * the asynchronous advertising ID lookup, reads package info and display metrics once, and
 * registers activity lifecycle callbacks on the Application. Those callbacks count started
 * activities and report foreground and background changes to whichever listener
 * setAppLifecycleListener last stored. fetchNetworkInfo stores a reachability status that
 * getNetworkReachibilityStatus only reads. closeResources unregisters the callbacks and clears the
 * Application, so calls that go through the Application must come before it.
 */
package com.here.sdk.analytics.internal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.here.sdk.analytics.util.AdvertisingIdRetriever;
import com.here.sdk.analytics.util.DeviceIdGenerator;
import com.here.sdk.analytics.util.DeviceIdRetriever;
import com.here.sdk.analytics.util.StringHelper;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Default implementation of PlatformCalls for ANDROID
 */
public class AndroidPlatformCallsImpl extends PlatformCalls {

    private static final String TAG = "APCImpl";

    /**
     * Returned by the product getters when package info, or the field they read from it, is
     * missing.
     */
    private static final String UNKNOWN_FIELD = "unknown";

    private final PackageInfo mPackageInfo;
    private final DeviceIdRetriever mDeviceIdRetriever;
    private final DisplayMetrics mDisplayMetrics;
    private AppLifecycleListener mAppLifecycleListener;
    /**
     * Stays empty until the advertising ID retriever delivers its result, so early callers of
     * getAdvertisingId get an empty string.
     */
    private String mAdvertisingId = "";
    // last network reachability status fetched by fetchNetworkInfo()
    private NetworkReachibilityStatus mLastKnownReachibilityStatus = NetworkReachibilityStatus.NOT_REACHABLE;
    // browser user agent fetched from webkit
    private volatile String mBrowserUserAgent;

    /**
     * Created on first use by keyValueStorage and reused afterwards.
     */
    private KeyValueStorage mKeyValueStorage;

    /**
     * Cleared by closeResources; getContext, the factory methods and the system-service lookups
     * all go through it.
     */
    private Application app;

    public AndroidPlatformCallsImpl(Application app) {
        this.app = app;
        // Backs the single-ID getters; getDeviceId builds its own retriever instead of using this
        // one.
        mDeviceIdRetriever = new DeviceIdRetriever(this);
        // The retriever field is already set here because Java runs field initializers before the
        // constructor body; the ID arrives later through onPostExecute.
        advertisingIdRetriever.execute(getContext());
        // May be null, in which case every product getter falls back to UNKNOWN_FIELD.
        mPackageInfo = getPackageInfo(app);
        // Metrics are captured once here, so the screen getters keep returning these values after
        // rotation or display changes.
        mDisplayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(mDisplayMetrics);
        // Registered on the Application, so it sees every activity's start and stop.
        // closeResources unregisters it.
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    /**
     * Returns null for a null context, a null package name, or a package the package manager
     * cannot find; only the last case is logged.
     */
    private static PackageInfo getPackageInfo(final Context context) {
        if (context == null) {
            return null;
        }
        final String packageName = context.getPackageName();
        if (packageName == null) {
            return null;
        }
        final PackageManager packageManager = context
                .getPackageManager();
        try {
            final PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, 0);
            return packageInfo;
        } catch (final PackageManager.NameNotFoundException nameNotFoundException) {
            LogHelpers.e(TAG, packageName + " package info not found.");
        }
        return null;
    }

    /**
     * Fetches information about the active network.
     * @return active NetworkInfo, or null if unavailable or not permitted
     */
    private NetworkInfo getNetworkInfo() {
        try {
            final ConnectivityManager cm =
                    (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // Null when no network is active.
            return cm.getActiveNetworkInfo();

        } catch (final SecurityException se) {
            logInfo("No permission to get network info: " + se);
            // network information is not available
        }
        return null;
    }

    @Override
    public void closeResources() {
        // Undoes the registration made in the constructor.
        app.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
        app = null;
    }

    @Override
    public DeferredCall createDeferredCall(final DeferredCallListener listener,
            final long delayInMsec) {
        return new DeferredCallImpl(listener, delayInMsec);
    }

    @Override
    public HttpClient createHttpClient(final String url, final HttpClientListener mListener,
                                       final String userAgent) {
        return new HttpClientImpl(url, mListener, userAgent);
    }

    @Override
    public LocationRequest createLocationRequest(
            final LocationRequestListener listener) {
        return new LocationRequestImpl(app, listener);
    }

    @Override
    public SQLiteDatabaseConnect createSQLiteDatabaseConnect(
            final String dbPath,
            final SQLiteDatabaseConnectListener listener) {
        return new SQLiteDatabaseConnectImpl(app, dbPath, listener);
    }

    @Override
    public synchronized void fetchNetworkInfo() {
        // Synchronized with getNetworkReachibilityStatus, so a reader sees the status from the
        // last completed fetch; the stored value changes only when this method runs.
        final ConnectivityManager cm =
                (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // fetch information about active network (null if there is none)
        final NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        // network is reachable only when an active network is connected
        boolean connected = networkInfo != null && networkInfo.isConnected();
        // Only cellular and WiFi count as reachable; any other connected network type, and no
        // connection at all, store NOT_REACHABLE.
        if (connected) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    // cellular data
                    mLastKnownReachibilityStatus = NetworkReachibilityStatus.REACHABLE_VIA_WWAN;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    // WiFi
                    mLastKnownReachibilityStatus = NetworkReachibilityStatus.REACHABLE_VIA_WIFI;
                    break;
                default:
                    mLastKnownReachibilityStatus = NetworkReachibilityStatus.NOT_REACHABLE;
            }
        }
        else {
            mLastKnownReachibilityStatus = NetworkReachibilityStatus.NOT_REACHABLE;
        }
    }

    @Override
    public String getAdvertisingId() {
        return mAdvertisingId;
    }

    @Override
    public String getAndroidId() {
        // A null from the retriever becomes an empty string, as in the other single-ID getters.
        return StringHelper.emptyIfNull(mDeviceIdRetriever.getAndroidId());
    }

    @Override
    public AppLifecycleListener getAppLifecycleListener() {
        return mAppLifecycleListener;
    }

    @Override
    public String getBrowserUserAgent() {
        // The agent is computed once and cached; a failed fetch caches the empty string, so it is
        // not retried later.
        if (mBrowserUserAgent == null) {
            // The WebView has to be created on the main thread, so a calling thread
            // blocks here until the main thread is done.
            final CountDownLatch latch = new CountDownLatch(1);

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        final WebView view = new WebView(app);
                        final WebSettings settings = view.getSettings();
                        mBrowserUserAgent = settings.getUserAgentString();
                        view.destroy();
                    } catch (final Throwable throwable) {
                        logWarn("Error fetching browser user agent: " + throwable.getMessage());
                    }
                    // Counted down outside the try, so a waiting thread is released even when
                    // WebView creation throws.
                    latch.countDown();
                }
            };

            // On the main thread the runnable runs inline, because posting it and then waiting
            // there would block the very thread that has to run it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            }
            else {
                new Handler(Looper.getMainLooper()).post(runnable);

                try {
                    latch.await();
                }
                catch (final InterruptedException e) {
                    // Restores the interrupt flag and returns empty without caching anything, so a
                    // later call tries the fetch again.
                    Thread.currentThread().interrupt();
                    return "";
                }
            }

            // Never return null to clients.
            if (mBrowserUserAgent == null) {
                mBrowserUserAgent = "";
            }
        }
        return mBrowserUserAgent;
    }

    @Override
    public CarrierInfo getCarrierInfo() {
        String carrierName = "";
        String mcc = "";
        String mnc = "";
        try {
            TelephonyManager manager = (TelephonyManager)
                    app.getSystemService(Context.TELEPHONY_SERVICE);
            carrierName = manager.getNetworkOperatorName();
            String carrierMccMnc = manager.getNetworkOperator();
            // The operator code is MCC followed by MNC, e.g. "310260" gives mcc "310" and mnc
            // "260". A code shorter than three characters throws in substring and is caught below,
            // leaving mcc and mnc empty.
            if (carrierMccMnc != null && carrierMccMnc.length() > 0) {
                mcc = carrierMccMnc.substring(0, 3);
                mnc = carrierMccMnc.substring(3);
            }
        } catch (final Throwable ex) {
            logError("Error requesting data from Telephony Manager: " + ex.toString());
        }
        // Any field not assigned before a failure stays an empty string.
        return new CarrierInfo(carrierName, mcc, mnc);
    }

    public Context getContext() {
        return app.getApplicationContext();
    }

    @Override
    public String getDeviceId() {
        // Builds a fresh generator and retriever on every call rather than caching the result; a
        // null result becomes an empty string.
        final DeviceIdGenerator generator = new DeviceIdGenerator(new DeviceIdRetriever(this));
        final String deviceId = generator.generate();
        return deviceId == null ? "" : deviceId;
    }

    @Override
    public String getDeviceManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    @Override
    public String getDeviceName() {
        String deviceName = android.os.Build.MODEL;
        if (deviceName == null) {
            deviceName = "";
        }
        return deviceName;
    }

    @Override
    public String getHardwareMachine() {
        return Build.HARDWARE;
    }

    @Override
    public String getHardwareModel() {
        return android.os.Build.MODEL;
    }

    @Override
    public String getIMEI() {
        return StringHelper.emptyIfNull(mDeviceIdRetriever.getIMEI());
    }

    @Override
    public String getIMSI() {
        return StringHelper.emptyIfNull(mDeviceIdRetriever.getIMSI());
    }

    @Override
    public String getLibraryName() {
        return "analyticshere-sdk-android";
    }

    @Override
    public String getLocale() {
        final Locale locale = Locale.getDefault();
        return locale != null ? locale.toString() : "";
    }

    @Override
    public String getMEID() {
        return StringHelper.emptyIfNull(mDeviceIdRetriever.getMEID());
    }

    @Override
    public String getMSISDN() {
        return StringHelper.emptyIfNull(mDeviceIdRetriever.getMSISDN());
    }

    @Override
    public synchronized NetworkReachibilityStatus getNetworkReachibilityStatus() {
        return mLastKnownReachibilityStatus;
    }

    @Override
    public String getOSVersion() {
        final String osVersion = android.os.Build.VERSION.RELEASE;
        return osVersion == null ? "" : osVersion;
    }

    @Override
    public String getProductBuild() {
        // A versionCode of zero or less is reported as unknown.
        if (mPackageInfo != null && mPackageInfo.versionCode > 0) {
            return String.valueOf(mPackageInfo.versionCode);
        }
        return UNKNOWN_FIELD;
    }

    @Override
    public String getProductName() {
        if (mPackageInfo != null && mPackageInfo.applicationInfo != null) {
            // The label is loaded through the package manager on each call, not cached.
            final CharSequence applicationLabel = mPackageInfo.applicationInfo.loadLabel(getContext().getPackageManager());
            if (applicationLabel != null) {
                return applicationLabel.toString();
            }
        }
        return UNKNOWN_FIELD;
    }

    @Override
    public String getProductNamespace() {
        if (mPackageInfo != null && mPackageInfo.packageName != null) {
            return mPackageInfo.packageName;
        }
        return UNKNOWN_FIELD;
    }

    @Override
    public String getProductVersion() {
        if (mPackageInfo != null && mPackageInfo.versionName != null) {
            return mPackageInfo.versionName;
        }

        return UNKNOWN_FIELD;
    }

    @Override
    public float getScreenDensity() {
        return mDisplayMetrics.density;
    }

    @Override
    public int getScreenHeight() {
        return mDisplayMetrics.heightPixels;
    }

    @Override
    public int getScreenWidth() {
        return mDisplayMetrics.widthPixels;
    }

    @Override
    public String getSystemName() {
        return "android";
    }

    @Override
    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public int getTimezoneOffset() {
        // Offset in seconds at the current instant, so daylight saving is included; e.g. UTC+05:30
        // gives 19800000 ms / 1000 = 19800.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
    }

    @Override
    public String getUUID() {
        // A new random value on every call.
        return UUID.randomUUID().toString();
    }

    @Override
    public boolean isRoaming() {
        // False when network info is unavailable or the permission is missing.
        final NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isRoaming();
    }

    @Override
    public boolean isSegmentDatabaseMigrationSupported() {
        return true;
    }

    @Override
    public synchronized KeyValueStorage keyValueStorage() {
        // Synchronized so that concurrent first calls share one storage instance.
        if (mKeyValueStorage == null) {
            mKeyValueStorage = new KeyValueStorageImpl(app);
        }
        return mKeyValueStorage;
    }

    @Override
    public void logDebug(String message) {
    }

    @Override
    public void logError(String message) {
    }

    @Override
    public void logInfo(String message) {
    }

    @Override
    public void logWarn(String message) {
    }

    @Override
    public SegmentDatabaseMigrator segmentDatabaseMigrator() {
        // A new migrator on each call.
        return new SegmentDatabaseMigratorImpl(getContext());
    }

    @Override
    public boolean setAppLifecycleListener(AppLifecycleListener listener) {
        // Replaces any previous listener; the lifecycle callbacks read this field at each activity
        // start and stop, so a change applies to the next transition.
        mAppLifecycleListener = listener;
        return true;
    }

    // region LifecycleCallbacks

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {

        // Number of activities started and not yet stopped, across the whole app.
        private int mStartedActivities;

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {
            // Foreground is reported only on the 0 to 1 transition, and the count rises even when
            // no listener is set. Example: A starts (1, foreground), B starts (2), A stops (1), B
            // stops (0, background).
            if (mStartedActivities++ == 0 && mAppLifecycleListener != null) {
                mAppLifecycleListener.onEnterForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // The positive guard keeps the count from going below zero when a stop arrives without
            // a matching start, such as for an activity started before registration.
            if (mStartedActivities > 0 && --mStartedActivities == 0
                    && mAppLifecycleListener != null) {
                mAppLifecycleListener.onEnterBackground();
            }
        }
    };

    /**
     * Initialized before the constructor body runs, so the constructor can call execute on it.
     */
    private AdvertisingIdRetriever advertisingIdRetriever = new AdvertisingIdRetriever() {
        @Override
        public void onPostExecute(String advertisingId) {
            super.onPostExecute(advertisingId);
            // Replaces the empty default once the lookup finishes.
            mAdvertisingId = advertisingId;
        }
    };

    // endregion LifecycleCallbacks

}
