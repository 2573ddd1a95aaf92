/*
 * Drives the account lifecycle of the app against a remote API: token authentication, e-mail, SMS
 * or Facebook login, logout, registration, account and update validation, password recovery and
 * startup settings. Each public entry point can show an InfoDialog, builds a JSON body and posts
 * it through ApiClient2 with a response handler. The ResultListener2 that registerCallbacks adds
 * receives each parsed ServiceResponse and either retries the same entry point after 1500 ms or
 * reports to the AccountCallback listeners. Progress is shared through App.session (authState,
 * loginState, authToken, user, settings) and the cancelled flag. A name login only follows a
 * successful getToken, and attach must rebind the UI after a Parcel restore.
 */
package app.address.controller;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.appcompat.app.AppCompatActivity;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.UserSettingsManager;
import com.facebook.appevents.InternalAppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginConfiguration;
import com.facebook.login.LoginLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginTargetApp;
import com.google.android.libraries.places.api.Places;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.Metadata;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.entity.ByteArrayEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import app.api.AccessCodeHandler;
import app.api.AccountEditHandler;
import app.api.ApiClient2;
import app.api.CodeValueHandler;
import app.api.PayloadResponseHandler;
import app.api.ResultCallback;
import app.api.ResultResponseHandler;
import app.api.SimpleCodeHandler;
import app.api.StartupParametersHandler;
import app.api.TokenHandler;
import app.api.TypedResponseHandler;
import app.api.UserResponseHandler;
import app.api.ApiClient2.ResultListener2;

import app.database.ConfigDao;
import app.database.DatabaseManager;
import app.database.FavoriteDao;
import app.database.LabelNormalizer;
import app.database.RideDao;
import app.database.RouteDao;
import app.database.UserDao;

import app.model.AccountCallback;
import app.model.AccountCallback.AccountEvent;
import app.model.AccountCallback.AccountRequest;
import app.model.AccountCallback.AccountResult;
import app.model.AccountCallback.LogoutResult;
import app.model.AppConfig;
import app.model.ActionCallback;
import app.model.FormField;
import app.model.FormField.FormState;
import app.model.PaymentMethod.PaymentType;
import app.model.ServiceResponse;
import app.model.Session;
import app.model.Session.SessionState;
import app.model.Settings2;
import app.model.TripDetails;
import app.model.UserProfile;

import app.ui.handlers.InfoDialog;

import app.auth.util.CryptoUtil;
import app.auth.util.FacebookLoginHelper;
import app.auth.util.LocationTracker;
import app.auth.util.LoginResultCallback;
import app.util.AppUtils;
import app.auth.util.ProfileRequestCallback;

import e.c.n0.x;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LoginController.class
 * <p>
 * <p>
 * All device registrations, login, recoveryPassword and new account
 * managements are centralized on this class.
 */

@SuppressWarnings({"unchecked", "rawtypes", "ConstantConditions"})
public class LoginController implements Serializable, Parcelable {

    private static final long serialVersionUID = 1256654L;

    // Log tag for every Log call in the class. The messages join their values with a pipe, so
    // attempt count, request, result code and status can be read from one log line when tracing a
    // retry chain.
    public final String tag = LoginController.class.getSimpleName();
    // Set by the activity constructor and by attach; the context-only constructor leaves it null.
    // loginWithFacebook stores the current token and a fresh UserProfile on it before every
    // attempt, and onComplete asks it for a profile picture after a Facebook login.
    public FacebookLoginHelper facebookHelper;
    // The application context in the activity constructor, the passed context otherwise.
    // getStartupParametersPost reads the business code through it, so that request works on a
    // controller that has no activity.
    public Context context;
    // Handed to UserDao when the DAO is built; attach only fills it when it is still null, so a
    // live controller keeps its own tracker.
    public LocationTracker config;
    public UserDao database;
    // Receivers of every notify method, called in insertion order. Nothing in this class removes
    // entries, so a callback added twice is told twice about every result, event and logout.
    public List<AccountCallback> listeners = new ArrayList<>();
    // Request that started the latest login(). Response branches that receive AccountRequest.NONE
    // report under this value instead, so a login begun by one screen is answered to that screen
    // even when an internal call or retry carried NONE.
    public AccountRequest origin;
    // The only field written to and read back from a Parcel; every other reference has to be
    // rebuilt through attach after a restore.
    public int state;
    public AppCompatActivity activity;
    // In each response branch, whether this dialog is showing decides between ending in the dialog
    // with setMessageAndClose and notifying the listeners directly.
    public InfoDialog loadingDialog;
    // Cancel flag for the retry loops. Each wrapper clears it on attempt 0, the dialog buttons set
    // it, and every retry branch checks it before scheduling the next attempt, so one press stops
    // the whole chain.
    public boolean cancelled = false;
    // Carries every request of this class; the listener added by registerCallbacks receives the
    // parsed responses of all of them.
    public ApiClient2 apiClient;
    // Passed through to the login response only. onComplete checks FACEBOOK alone, to fetch a
    // profile picture; loginWithName picks the credentials from profile.facebook, not from this
    // value, and every retry resends EMAIL.
    public enum LoginType {
        EMAIL, FACEBOOK, GOOGLE_PLUS
    }

    //region parcelable implementation
    private LoginController(Parcel in) {
        // Restores only state. Activity, context, DAO, client, dialog and Facebook helper stay
        // null until attach fills them, while tag and the empty listener list come from their
        // field initializers.
        state = in.readInt();
    }

    // Parcelable factory: createFromParcel goes through the private constructor above, and
    // newArray only allocates an empty array of the requested size.
    public static final Creator<LoginController> CREATOR = new Creator<LoginController>() {
        @Override
        public LoginController createFromParcel(Parcel in) {
            return new LoginController(in);
        }

        @Override
        public LoginController[] newArray(int size) {
            return new LoginController[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written into the Parcel, so the content flags are 0.
        return 0;
    }
    //endregion

    public LoginController(AppCompatActivity activity, LocationTracker config) {
        // Full setup for a screen. The activity is kept for strings, runOnUiThread and the dialog,
        // while the application context is kept for work that may outlive the screen.
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.config = config;
        // The DAO, client and dialog are all built on the activity; the dialog receives it twice,
        // once as owner and once as context.
        this.database = new UserDao(this.activity, config);
        this.apiClient = new ApiClient2(this.activity);
        this.loadingDialog = new InfoDialog(this.activity, this.activity);
        this.facebookHelper = new FacebookLoginHelper();
        // Order matters: the dialog must exist before registerLoginListener adds its
        // ActionCallback, and the client before registerCallbacks adds its listener; each
        // constructor call adds exactly one of each.
        registerLoginListener();
        registerCallbacks();
        // FacebookCallback receives this controller so the helper's results can reach it. attach
        // adds another only when the helper is null, so a controller keeps a single such listener
        // on its helper.
        facebookHelper.listeners.add(new FacebookCallback(this));
    }

    // Headless variant with no activity, dialog or Facebook helper. Paths that use only the
    // client, context and session, such as getStartupParametersPost and the TOKEN_DEVICE response,
    // work here; anything that touches loadingDialog or activity needs attach first.
    public LoginController(Context context) {
        this.context = context;
        this.database = new UserDao(context, null);
        this.apiClient = new ApiClient2(context);
        registerCallbacks();
    }

    // A showing dialog is hidden before the controller is flattened, because the dialog is not
    // written into the Parcel and the restored controller builds its own one in attach.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (loadingDialog != null)
            if (loadingDialog.isShowing())
                loadingDialog.hide();
        // Must stay in step with the Parcel constructor, which reads exactly one int back in the
        // same position.
        dest.writeInt(state);
    }

    /*
     * Requests the profile with a still valid access token, otherwise starts
     * the Facebook login flow asking for the email permission.
     * */
    public final void loginWithFacebook(final CallbackManager callbackManager, final AccountRequest account) {
        // A new empty UserProfile replaces the helper's previous one before either path runs, so
        // data from an earlier attempt is never merged into this one; the token found now is
        // stored on the helper for the callbacks.
        FacebookLoginHelper helper = facebookHelper;
        ComponentActivity currentActivity = activity;
        CallbackManagerImpl.RequestCodeOffset requestCode = CallbackManagerImpl.RequestCodeOffset.Login;
        helper.profile = new UserProfile();
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        helper.accessToken = accessToken;
        boolean requested = false;
        // An absent or expired token falls through to the interactive SDK login below; only a
        // current, unexpired token takes the Graph shortcut.
        if (accessToken != null && !accessToken.isExpired()) {
            GraphRequest graphRequest = GraphRequest.newMeRequest(helper.accessToken, new ProfileRequestCallback(helper, account));
            Bundle parameters = new Bundle();
            // Limits the Graph me response to id, email and name; ProfileRequestCallback receives
            // the helper and the request so the login can continue from the profile.
            parameters.putString("fields", "id, email, name");
            graphRequest.setParameters(parameters);
            graphRequest.executeAsync();
            requested = true;
        }
        if (!requested) {
            LoginManager loginManager = LoginManager.getInstance();
            LoginResultCallback loginCallback = new LoginResultCallback(helper, account);
            // The login callback is put straight into the implementation's callback map, so any
            // other CallbackManager type is rejected before anything is registered or started.
            if (!(callbackManager instanceof CallbackManagerImpl)) {
                throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
            }
            CallbackManagerImpl manager = (CallbackManagerImpl) callbackManager;
            // The Login request-code offset keys this instance callback and, further down, the
            // static registration, so the SDK result for that code can be routed back to
            // loginCallback.
            int loginCode = requestCode.toRequestCode();
            e.c.n0.v registered = new e.c.n0.v(loginManager, loginCallback);
            manager.callbacks.put(loginCode, registered);
            LoginManager readManager = LoginManager.getInstance();
            // Only the read permission email is requested. The loop below throws a
            // FacebookException for any publish or manage permission before the login request is
            // built.
            Collection<String> permissions = Arrays.asList(new String[]{"email"});
            if (permissions != null) {
                for (String permission : permissions) {
                    if (LoginManager.isPublishPermission(permission)) {
                        throw new FacebookException(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization",
                                permission));
                    }
                }
            }
            LoginConfiguration loginConfig = new LoginConfiguration(permissions);
            // Only a warning is logged: activities that support the androidx result APIs still go
            // through startActivityForResult in this method.
            if (currentActivity instanceof ActivityResultRegistryOwner) {
                Log.w(LoginManager.TAG,
                        "You're calling logging in Facebook with an activity supports androidx activity result APIs. Please follow our document to upgrade to new APIs to avoid overriding onActivityResult().");
            }
            // The request uses native-with-fallback behaviour, the permission set (empty when the
            // configuration holds none), the friends audience, the rerequest auth type, the SDK
            // application id, a new random UUID per attempt and the Facebook target app.
            LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                    Collections.unmodifiableSet(loginConfig.permissions != null ? new HashSet<>(loginConfig.permissions) : new HashSet<>()),
                    DefaultAudience.FRIENDS, "rerequest", FacebookSdk.getApplicationId(), UUID.randomUUID().toString(), LoginTargetApp.FACEBOOK, loginConfig.nonce);
            request.f = AccessToken.isCurrentAccessTokenActive();
            request.j = null;
            request.k = false;
            request.m = false;
            request.n = false;
            // Fails fast with the SDK's own check when no activity is bound, as on a controller
            // built with the context-only constructor and never attached.
            Validate.notNull(currentActivity, "activity");
            LoginLogger logger = LoginManager.LoginLoggerHolder.a(currentActivity);
            // Start-event logging is best effort: a JSONException only drops the extras, any other
            // Throwable goes to CrashShieldHandler, and neither stops the login from being started
            // below.
            if (logger != null) {
                String eventName = request.m ? "foa_mobile_login_start" : "fb_mobile_login_start";
                if (!CrashShieldHandler.isObjectCrashing(logger)) {
                    try {
                        Bundle bundle = LoginLogger.newAuthorizationLoggingBundle(request.e_4);
                        try {
                            JSONObject extras = new JSONObject();
                            extras.put("login_behavior", request.a.toString());
                            extras.put("request_code", LoginClient.o());
                            extras.put("permissions", TextUtils.join(",", request.b));
                            extras.put("default_audience", request.c.toString());
                            extras.put("isReauthorize", request.f);
                            String facebookVersion = logger.c;
                            if (facebookVersion != null) {
                                extras.put("facebookVersion", facebookVersion);
                            }
                            LoginTargetApp targetApp = request.l;
                            if (targetApp != null) {
                                extras.put("target_app", targetApp.a);
                            }
                            bundle.putString("6_extras", extras.toString());
                        } catch (JSONException ignored) {}
                        InternalAppEventsLogger appLogger = logger.a;
                        // The start event is sent only when automatic app-event logging is enabled
                        // in the SDK user settings; the bundle is built either way.
                        if (UserSettingsManager.getAutoLogAppEventsEnabled()) {
                            appLogger.a.logEvent(eventName, null, bundle);
                        }
                    } catch (Throwable t) {
                        CrashShieldHandler.handleThrowable(t, logger);
                    }
                }
            }
            // Same Login request-code offset as the instance callback registered above.
            int resultCode = requestCode.toRequestCode();
            x resultCallback = new x(readManager);
            // Puts resultCallback into the SDK's static callback map only when nothing holds that
            // request code yet, so an earlier registration is kept; both locks are held so the
            // check and the put happen together.
            synchronized (CallbackManagerImpl.class) {
                synchronized (CallbackManagerImpl.c) {
                    Map<Integer, CallbackManagerImpl.Callback> callbacks = CallbackManagerImpl.staticCallbacks;
                    if (!callbacks.containsKey(resultCode)) {
                        callbacks.put(resultCode, resultCallback);
                    }
                }
            }
            Intent intent = new Intent();
            intent.setClass(FacebookSdk.getApplicationContext(), FacebookActivity.class);
            intent.setAction(request.a.toString());
            Bundle requestBundle = new Bundle();
            requestBundle.putParcelable("request", request);
            intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
            boolean started = false;
            // The login activity is started only if the package manager resolves it; an unresolved
            // intent and an ActivityNotFoundException both leave started false.
            if (FacebookSdk.getApplicationContext().getPackageManager().resolveActivity(intent, 0) != null) {
                try {
                    currentActivity.startActivityForResult(intent, LoginClient.o());
                    started = true;
                } catch (ActivityNotFoundException ignored) {}
            }
            // On failure the attempt is logged as a completed login with an error code and the
            // FacebookException is thrown to the caller, after loginCallback has already been
            // registered.
            if (!started) {
                FacebookException failure = new FacebookException("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
                readManager.logCompleteLogin(currentActivity, LoginClient.Result.Code.ERROR, null, failure, false, request);
                throw failure;
            }
        }
    }

    // Chooses the credential path from the profile. A non-null profile without a facebook id goes
    // to the e-mail login; a null profile, or one with a facebook id, goes to Facebook. Only the
    // Facebook branch shows the entering-Facebook text here, since loginIfAuthorized manages its
    // own dialog text.
    public void startLogin(int attempts, AccountRequest account,
                           UserProfile profile, final CallbackManager callbackManager, boolean withDialog) {
        if (profile != null && profile.facebook == null)
            loginIfAuthorized(attempts, account, profile, withDialog, LoginType.EMAIL);
        else {
            if (withDialog) {
                showLoading(R.drawable.circular_progress_3, true, false);
                loadingDialog.setInfoText(activity.getString(R.string.lbl_entering_Facebook));
            }
            loginWithFacebook(callbackManager, account);
        }
    }

    // Builds and posts the name-login body. The identifier is chosen in the order guid, non-empty
    // e-mail, cellphone; the secret is avatarUrl for e-mail accounts and the facebook id
    // otherwise. Any exception, such as a null profile, ends the method without posting and
    // without changing loginState.
    public final void loginWithName(final int attempts, final AccountRequest account, final LoginType type,
                                    final UserProfile profile) {
        try {
            Log.i(tag, "loginWithName: " + attempts + "|"
                    + (profile != null ? profile.toString() : null) + "|" + type);
            final JSONObject json = new JSONObject();

            // The key store is loaded from the token stored by the getToken response in
            // onProgress, so this method must run after a successful authenticate.
            App.session.keyStore.parseKeys(App.session.authToken);

            // Sent as sDeviceToken. It stays null, and goes out as an empty string, when the
            // session has no user or that user has no session token yet.
            char[] deviceToken = null;
            UserProfile usr = App.session.user;
            if (usr != null && usr.sessionToken != null)
                deviceToken = CryptoUtil.encode(usr.sessionToken.getBytes());

            String email;
            // Example: a profile with guid set uses the guid even when an e-mail exists; with guid
            // null and e-mail null or empty, the cellphone is encoded instead, and getCellphone
            // must then be non-null.
            if (profile.guid != null)
                email = String.valueOf(CryptoUtil.encode(profile.guid.getBytes()));
            else
                email = profile.getEmail() == null || profile.getEmail().equals("") ?
                        String.valueOf(CryptoUtil.encode(profile.getCellphone().getBytes())) :
                        String.valueOf(CryptoUtil.encode(profile.getEmail().getBytes()));

            // E-mail accounts use avatarUrl as the secret, the same field newUserPost sends as
            // Password when the account is registered.
            if (profile.facebook == null) {
                char[] passwd = CryptoUtil.encode(profile.avatarUrl.getBytes());
                // String.valueOf on the char array from encode yields its characters, so the
                // encoded identifier and secret are joined as plain text before the key store
                // encrypts them to hex.
                String swd = App.session.keyStore.encryptToHex(email + "" + String.valueOf(passwd));
                // The guid route marks the login with an encoded SMS prefix; every other route
                // encodes an empty prefix. In Java source the two-character escape is one
                // backslash, so strLogin is prefix, key name and encrypted credentials separated
                // by single backslashes.
                if (profile.guid != null)
                    json.put("strLogin",
                            String.valueOf(CryptoUtil.encode("SMS".getBytes())) + "\\" + App.session.keyStore.keyName + "\\" + swd);
                else {
                    if (App.instance.getString(R.string.code_business).equals(""))
                        json.put("strLogin",
                                String.valueOf(CryptoUtil.encode("".getBytes())) + "\\" + App.session.keyStore.keyName + "\\" + swd);
                    else
                        json.put("strLogin",
                                String.valueOf(CryptoUtil.encode("".getBytes())) + "\\" + App.session.keyStore.keyName + "\\" + swd);
                }
            } else {
                // Facebook accounts use the facebook id as the secret in place of avatarUrl; the
                // identifier is the same one chosen above.
                char[] passwd = CryptoUtil.encode(profile.facebook.getBytes());
                String swd = App.session.keyStore.encryptToHex(email + "" + String.valueOf(passwd));
                json.put("strLogin",
                        String.valueOf(CryptoUtil.encode("".getBytes())) + "\\" + App.session.keyStore.keyName + "\\" + swd);
            }
            // The key name identifies the session to the server here and in every later request
            // that sends sToken.
            json.put("sToken", App.session.keyStore.keyName);
            json.put("sDeviceToken", deviceToken != null ? String.valueOf(deviceToken) : "");
            // The sCodCoopSS field is omitted whenever settings.host is empty; the registration
            // and validate bodies use the same rule for their host fields.
            if (!App.session.settings.host.equals(""))
                json.put("sCodCoopSS", App.session.settings.host);
            json.put("sVersao", App.session.settings.sourceServer);

            ByteArrayEntity entity = null;
            try {
                // Java guarantees the UTF-8 charset, so getBytes does not throw here and the body
                // is always built when the JSON was.
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            // Marked before the post so login() and loginIfAuthorized see a login in flight and do
            // not start a second one while this one waits for its answer.
            App.session.loginState = SessionState.AUTHORIZING;
            // UserResponseHandler gets profile, attempt count, request and type, the same values
            // onComplete below receives for its retries and results.
            apiClient.postBytes("loginWithName", entity, new UserResponseHandler(apiClient, profile, attempts, account, type));
        } catch (Exception e) {
        }
    }

    // Reports success at once when the session is already logged in. Otherwise a request goes out
    // only on a retry or when loginState is NONE or STANDBY, so a first call made while a login is
    // AUTHORIZING or WAITING_SLEEP only shows the dialog. Exceptions are logged, not thrown.
    public final void loginIfAuthorized(final int attempts,
                                        final AccountRequest account,
                                        final UserProfile profile,
                                        final boolean withDialog, LoginType type) {
        try {
            if (App.session.loginState != SessionState.AUTHORIZED) {
                if (withDialog) showLoading(R.drawable.circular_progress_3, true, false);
                // Only the first attempt clears an earlier cancel and sets the text, so a cancel
                // pressed during retries is still set when the next retry is checked.
                if (attempts == 0) {
                    cancelled = false;
                    loadingDialog.setInfoText(activity.getString(R.string.lbl_logging_in));
                }
                if (attempts > 0 || (App.session.loginState == SessionState.NONE || App.session.loginState == SessionState.STANDBY))
                    loginWithName(attempts, account, type, profile);
            } else notifyResult(AccountResult.SUCESS, account, null, null);
        } catch (Exception e) {
            Log.e(tag, "loginWithName: " + attempts + "|" + account + "|" + withDialog
                    + "Message: " + e.getMessage());
        }
    }

    /**
     * Clear local stored data and settings for a clear login.
     * */
    public void clearLocalData() {
        // Each DAO is created for this call only; ride, route and label are opened just around
        // their raw statements on DatabaseManager.writableDb and released right after.
        final UserDao user = new UserDao(activity, null);
        final FavoriteDao favorite = new FavoriteDao(activity);
        final RideDao ride = new RideDao();
        final ConfigDao config = new ConfigDao(activity);
        final RouteDao route = new RouteDao();
        final LabelNormalizer label = new LabelNormalizer(activity);

        // The session is reset first, so a later login() finds authState NONE and begins again
        // with authenticate and a fresh token.
        App.session.authToken = null;
        App.session.authState = SessionState.NONE;
        App.session.loginState = SessionState.NONE;
        App.session.user = null;
        // The stored location is cleared in memory here and in the config table further down, so
        // neither copy survives the reset.
        AppConfig appConfig = App.session.config;
        appConfig.locationName = null;
        appConfig.latitude = 0.0;
        appConfig.longitude = 0.0;
        appConfig.locationReady = false;
        user.deleteUser(false);
        ride.open();
        // A null where clause deletes every row; Ride and Route are emptied the same way, each
        // inside its own open and release.
        DatabaseManager.writableDb.delete("Ride", null, null);
        ride.release();
        route.open();
        DatabaseManager.writableDb.delete("Route", null, null);
        route.release();
        favorite.deleteAllFavorites(false);
        config.updateSyncDate(null);
        config.updateLocation(0.0, 0.0);
        label.open();
        // The recents table is dropped and recreated rather than emptied, which also restarts its
        // AUTOINCREMENT ids. SQLite table names are case-insensitive, so recent and Recent name
        // one table. DROP without IF EXISTS needs the table to exist, otherwise execSQL throws and
        // the remaining steps do not run.
        DatabaseManager.writableDb.execSQL("DROP TABLE recent");
        DatabaseManager.writableDb.execSQL("CREATE TABLE Recent (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, name TEXT, address TEXT, addressNumber TEXT, Complement TEXT, neighborhood TEXT, city TEXT, state TEXT, reference TEXT, lat TEXT, lng TEXT, date LONG);");
        // Seeds two fixed entries of type 1 and 2 with zero coordinates and the current time, so
        // the recents list is not empty after a reset.
        DatabaseManager.writableDb.execSQL("INSERT INTO recent (type,name, lat, lng, date) VALUES (1,'" + "Casa" + "', '" + 0 + "', '" + 0 + "', " + System.currentTimeMillis() + ");");
        DatabaseManager.writableDb.execSQL("INSERT INTO recent (type,name, lat, lng, date) VALUES (2,'" + "Trabalho" + "', '" + 0 + "', '" + 0 + "', " + System.currentTimeMillis() + ");");
        label.release();
        AppUtils.writePreference("syncRecent", Boolean.TRUE, 2);
        try {
            // Also ends the Facebook SDK session, so the next Facebook login cannot reuse a cached
            // AccessToken; a failure here is ignored because the local data is already gone.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    // Sends only the session key name. A JSONException ends the call silently; anything else
    // reaches the catch in logout, which logs it.
    public final void logoutPost(final int attempts, final AccountRequest account, final boolean background) {
        try {
            Log.i(tag, "logoutPost: " + attempts + "|" + App.session.authState);
            final JSONObject json = new JSONObject();
            json.put("sToken", App.session.keyStore.keyName);
            StringEntity entity = null;
            try {
                entity = new StringEntity(json.toString());
            } catch (UnsupportedEncodingException e) {
            }
            // With background false the response goes to a bare library handler that holds no
            // reference to this controller, so no listener is told; with background true
            // ResultCallback gets the client, attempt and request. The onError retry always calls
            // logout with background true.
            if (!background)
                apiClient.postString("logoutSessionPost", entity, new JsonHttpResponseHandler());
            else
                apiClient.postString("logoutSessionPost", entity, new ResultCallback(apiClient, attempts, account));
        } catch (JSONException e) {
        }
    }

    /**
     * <p>
     * newUserPost
     * <p/>
     * register a new user
     */
    public final void newUserPost(final int attempts, final AccountRequest account, final UserProfile smsUser) {
        // Registration body. A JSONException ends the call silently; other exceptions, such as a
        // null e-mail, go up to newUser and are logged there.
        try {
            Log.i(tag, "newUserPost: " + attempts + "|"
                    + (smsUser != null ? smsUser.toString() : null));
            JSONObject json = new JSONObject();
            // CodigoSS is sent only when a host is configured, the same rule as in the login and
            // validate bodies.
            if (!App.session.settings.host.equals(""))
                json.put("CodigoSS", App.session.settings.host);

            // Status 1 sends the short form: an SMS registration with Cellphone and SMSLogin when
            // the e-mail is empty, otherwise only the e-mail. Any other status sends the full
            // profile, with Password taken from avatarUrl and FacebookID from the facebook field.
            if (smsUser.status == 1) {
                json.put("SystemOP", 1);
                if (smsUser.getEmail().equals("")) {
                    json.put("Cellphone", smsUser.getCellphone());
                    json.put("SMSLogin", true);
                } else
                    json.put("Email", smsUser.getEmail());
            } else {
                json.put("SystemOP", 1);
                json.put("Name", smsUser.getName());
                json.put("Email", smsUser.getEmail());
                json.put("Cellphone", smsUser.getCellphone());
                json.put("Password", smsUser.avatarUrl);
                json.put("FacebookID", smsUser.facebook);
                json.put("Login", null);
                json.put("Address", null);
                json.put("AddressNumber", null);
                json.put("Province", null);
                json.put("City", null);
                json.put("State", null);
                json.put("ZipCode", null);
                json.put("Phone1", null);
                json.put("Phone2", null);
                json.put("DataBirth", null);
                json.put("", null);
                json.put("", null);
                json.put("", null);
                json.put("MaritalStatus", null);
                json.put("Gender", null);
                json.put("CompanyID", 0L);
                // Only the full form carries the session key name; the short form goes out without
                // sToken.
                json.put("sToken", App.session.keyStore.keyName);
            }
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            // The CREATE_ACCOUNT branch of onData retries newUser with its data cast to
            // UserProfile, so this handler must hand smsUser back as that data.
            apiClient.postBytes("newUserPost4", entity, new AccountEditHandler(apiClient, smsUser, attempts, account));
        } catch (JSONException e) {
        }
    }

    public final void recoveryUserPasswordPost(final int attempts, final AccountRequest account, final String email) {
        try {
            Log.i(tag, "recoveryUserPasswordPost: " + attempts + "|" + email);
            JSONObject json = new JSONObject();
            json.put("sEmail", email.trim().toLowerCase()
                    .replace("(", "")
                    .replace(")", "")
                    .replace("-", "")
                    .replace(" ", ""));
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            // The handler keeps the email as passed in, not the normalized one, so the success
            // message shows what the caller supplied and each retry normalizes it again.
            apiClient.postBytes("recoveryUserPasswordPost", entity, new TypedResponseHandler(apiClient, attempts, account, email));
        } catch (JSONException e) {
        }
    }

    // Rebinds a controller after a Parcel or configuration restore; each dependency is filled only
    // when null, so a live controller keeps its own. With a saved FormField, CLOSING dismisses the
    // old dialog and any other state replaces it with a new dialog on the given activity. With a
    // null state an existing dialog is left alone.
    public void attach(AppCompatActivity activity, Context context, LocationTracker config, FormField state) {
        if (this.activity == null)
            this.activity = activity;
        if (this.context == null)
            this.context = context;
        if (this.config == null)
            this.config = config;
        if (this.database == null)
            this.database = new UserDao(this.activity, this.config);
        // A new client has no listener yet, so registerCallbacks runs only together with its
        // creation; calling it for an existing client would add a second ResultListener2 to that
        // client.
        if (this.apiClient == null) {
            this.apiClient = new ApiClient2(activity);
            registerCallbacks();
        }
        // The ActionCallback belongs to one dialog instance, so it is registered on each dialog
        // this method creates.
        if (loadingDialog == null) {
            loadingDialog = new InfoDialog(this.activity, context);
            registerLoginListener();
        } else
            if (state != null)
                if (state.state == FormState.CLOSING)
                    loadingDialog.dismiss();
                else {
                    // The previous dialog belonged to the earlier activity. The new one is shown
                    // with the saved values, and the same FormField becomes its state, so a later
                    // getDialogState returns it again.
                    loadingDialog = new InfoDialog(this.activity, context);
                    registerLoginListener();
                    loadingDialog.showSimple(state.maxLength, state.required, state.dirty);
                    loadingDialog.state = state;
                    loadingDialog.applyState(state);
                }
        //the helper and its listener are created only once.
        if (facebookHelper == null) {
            facebookHelper = new FacebookLoginHelper();
            facebookHelper.listeners.add(new FacebookCallback(this));
        }

        // Guards the notify loops, which iterate listeners without a null check.
        if (this.listeners == null)
            this.listeners = new ArrayList();
    }

    // Sends the name always and the cellphone only when it differs from the session user's, so
    // App.session.user must be set. The user object rides to the UPDATE_USER response, which
    // writes its name and cellphone locally on success.
    public final void setUserUpdatePost(final int attempts, final AccountRequest account, final UserProfile user) {
        try {
            Log.i(tag, "setUserUpdate: " + attempts + "|" + (user != null ? user.toString() : null));

            JSONObject json = new JSONObject();
            json.put("sName", user.getName());
            if (!App.session.user.getCellphone().equals(user.getCellphone())) {
                json.put("sCellphone", user.getCellphone());
            }
            json.put("sToken", App.session.keyStore.keyName);

            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            apiClient.postBytes("setUserUpdate", entity, new CodeValueHandler(apiClient, attempts, account, user));
        } catch (JSONException e) {
        }
    }

    // Sends the confirmation code for a pending update; the token is kept so the
    // VALIDATE_UPDATE_USER retry can resend it. StringEntity(String) encodes with the HTTP
    // library's default text charset, unlike the UTF-8 byte bodies most other requests here post.
    public final void setValidateUserUpdatePost(final int attempts, final AccountRequest account, final String token) {
        try {
            Log.i(tag, "setValidateUserUpdate: " + attempts + "|" + token);
            JSONObject json = new JSONObject();
            json.put("sCode", token);
            json.put("sToken", App.session.keyStore.keyName);
            StringEntity entity = null;
            try {
                entity = new StringEntity(json.toString());
            } catch (UnsupportedEncodingException e) {
            }
            apiClient.postString("setValidateUserUpdate", entity, new SimpleCodeHandler(apiClient, attempts, account, token));
        } catch (JSONException e) {
        }
    }

    // Adds one ResultListener2 to apiClient. Each callback serves one request family, shown by the
    // entry point it retries: onComplete for loginWithName, onResult for startup parameters,
    // onError for logout, onProgress for getToken, onData for the rest by AccountRequest. Common
    // rule: codes 80 and 96 to 99 retry the same entry point 1500 ms later without a dialog
    // request unless cancelled, adding a cancel button from the second attempt.
    public final void registerCallbacks() {
        apiClient.listeners.add(new ResultListener2() {
            // Name-login responses. Every branch sets loginState, and most replace a NONE request
            // with origin before reporting, so the screen that called login() receives the answer.
            @Override
            public void onComplete(final int attempts, final AccountRequest account, LoginType type, final UserProfile profile, ServiceResponse status) {
                Log.i(tag, "onLoginWithNameHttp: " + status.resultCode + "|"
                        + account + "|" + type + "|"
                        + (profile != null ? profile.toString() : null) + "|"
                        + status.status + "|" + status.code);
                // request may become origin below, while account stays the value the call carried;
                // retries pass account on unchanged.
                AccountRequest request = account;
                String message;
                // Default close delay in milliseconds for the invalid-user message; the
                // new-Facebook-user text raises it to 5000.
                int timeout = 3000;

                switch (status.resultCode) {
                    // Rejected user. Listeners are told INVALID_USER first, then the dialog gets a
                    // message: the server's message when there is no payload, otherwise the
                    // new-Facebook-user text for 5 s. With no visible dialog and no payload
                    // nothing more happens; with a payload the dialog is opened just to show that
                    // text.
                    case 0:
                        App.session.loginState = SessionState.NONE;
                        if (account == AccountRequest.NONE)
                            request = origin;
                        notifyResult(AccountResult.INVALID_USER, request, null, null);

                        if (loadingDialog.isShowing()) {
                            if (status.payload == null) message = status.message;
                            else {
                                timeout = 5000;
                                message = activity.getString(R.string.msg_new_user_facebook);
                            }
                        }
                        else {
                            if (status.payload == null)
                                return;
                            else {
                                loadingDialog.showSimple(R.drawable.circular_progress_3, false, false);
                                message = activity.getString(R.string.msg_new_user_facebook);
                                timeout = 5000;
                            }
                        }
                        loadingDialog.setMessageAndClose(message, timeout, profile, AccountEvent.INVALID_USER, request, null);
                        return;
                    // Login accepted. The payload is a TripDetails whose fields carry the startup
                    // settings and are copied across as named. The user row is then replaced, the
                    // session user reloaded and a Firebase token request started before loginState
                    // becomes AUTHORIZED.
                    case 1: {
                        TripDetails details = (TripDetails) status.payload;
                        // Raises NEW_VERSION_APP before the login result when details.kind is 1 or
                        // 2; other values send no version event.
                        onVersionResult(LoginController.this, details.kind);
                        // Rebuilds payment methods and flags from details.description; a
                        // non-hexadecimal character there throws out of this callback before any
                        // of the settings below are copied.
                        applyFlags(details.description);
                        Settings2 settings = App.session.settings;
                        settings.timerSeconds = details.serviceId;
                        settings.code = details.code;
                        settings.paypalStatus = details.luggage;
                        // apiKey is decoded from details.name and must be in settings before
                        // Places.initialize reads it a few lines below.
                        settings.apiKey = new String(CryptoUtil.decode(details.name.toCharArray()));
                        settings.kmRate = details.startLat;
                        settings.kmFormula = details.endLat;
                        settings.baseFare = details.endLng;
                        settings.minimumValue = details.currentLng;
                        settings.kmRateFlag2 = details.startLng;
                        settings.baseFareFlag2 = details.currentLat;
                        settings.baseFareSpecial = details.distance;
                        settings.kmRateSpecial = details.duration;
                        settings.fareMode = details.price;
                        settings.restrictions = details.extras;
                        settings.cards = details.waypoints;
                        settings.cancelReasons = details.options;
                        settings.hourRate = details.fare;
                        settings.closedValueDiscount = details.tax;
                        // Both values are stored as preferences, so they outlive the in-memory
                        // session settings.
                        AppUtils.writePreference("timePush", String.valueOf(details.status), 1);
                        AppUtils.writePreference("messagePush", details.note, 0);
                        Places.initialize(App.instance, App.session.settings.apiKey);
                        UserDao userDao = database;
                        userDao.open();
                        // The existing picture and session token are copied onto the new profile
                        // before deleteUser wipes the stored row, so the insert below keeps them.
                        if (App.session != null && App.session.user != null) {
                            profile.picture = App.session.user.picture;
                            profile.sessionToken = App.session.user.sessionToken;
                        }
                        byte[] photo = profile.picture;
                        userDao.deleteUser(true);
                        ContentValues userValues = new ContentValues();
                        // Text columns go through the DAO cipher; the photo bytes and the
                        // registration token are stored as they are.
                        userValues.put("name", userDao.cipher.encrypt(profile.getName()));
                        userValues.put("email", userDao.cipher.encrypt(profile.getEmail()));
                        userValues.put("password", userDao.cipher.encrypt(profile.avatarUrl));
                        userValues.put("cellphone", userDao.cipher.encrypt(profile.getCellphone()));
                        userValues.put("fbid", userDao.cipher.encrypt(profile.facebook));
                        userValues.put("photo", photo);
                        userValues.put("registerGCM", profile.sessionToken);
                        userValues.put("guid", userDao.cipher.encrypt(profile.guid));
                        DatabaseManager.writableDb.insert("User", null, userValues);
                        userDao.release();
                        // App.session.user becomes the user as read back from the table rather
                        // than the response object, so later reads see the stored form.
                        App.session.user = database.getUser();
                        FirebaseInstanceId instanceId = FirebaseInstanceId.a();
                        // The Firebase instance-id request runs asynchronously; passing the
                        // activity to addOnSuccessListener scopes FirebaseTokenListener to that
                        // activity's lifecycle.
                        instanceId.c(Metadata.getDefaultSenderId(instanceId.b), "*").addOnSuccessListener(activity, new FirebaseTokenListener(LoginController.this));
                        if (type == LoginType.FACEBOOK) {
                            //fetch the facebook profile when no picture is stored yet
                            if (App.session == null || App.session.user == null || App.session.user.picture == null)
                                facebookHelper.loadProfilePicture(App.session.user.facebook);
                        }
                        App.session.loginState = SessionState.AUTHORIZED;
                        // Unlike the other branches, origin replaces NONE only when origin is set,
                        // so a NONE request stays NONE if login() was never called.
                        if (account == AccountRequest.NONE && origin != null)
                            request = origin;
                        // details.passengers is passed on as a string message; on the dialog path
                        // the same value is the data that onDetailsAction hands to notifyResult as
                        // its message.
                        if (!loadingDialog.isShowing())
                            notifyResult(AccountResult.SUCESS, request, String.valueOf(details.passengers), null);
                        else
                            loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_login_authorized), 2000,
                                    String.valueOf(details.passengers), AccountResult.SUCESS, request, null);
                        return;
                    }
                    // Wrong password. With a dialog the user gets two buttons with id 7, recover
                    // password carrying the e-mail and try again carrying the request, and no
                    // listener is told until one is chosen. Without a dialog PASSWORD_CHANGED is
                    // reported.
                    case 2:
                        App.session.loginState = SessionState.NONE;
                        if (account == AccountRequest.NONE)
                            request = origin;
                        if (loadingDialog.isShowing()) {
                            loadingDialog.showSimple(R.drawable.circular_progress_3, false, false);
                            loadingDialog.setInfoText(status.message);
                            loadingDialog.addButton(App.instance.getString(R.string.lbl_recover_password), 7, 1, profile.getEmail());
                            loadingDialog.addButton(App.instance.getString(R.string.lbl_try_again), 7, 2, request);
                            return;
                        }
                        notifyResult(AccountResult.PASSWORD_CHANGED, request, null, null);
                        return;
                    // SMS confirmation required. The Integer payload is stored in profile.rating,
                    // which accountValidateAndEditPost later sends as the code field. The dialog
                    // path ends with CONFIRM_SMS as an AccountResult carrying the profile.
                    case 7:
                    case 22:
                        App.session.loginState = SessionState.NONE;
                        profile.rating = (Integer) status.payload;
                        if (account == AccountRequest.NONE) request = origin;
                        if (!loadingDialog.isShowing()) {
                            notifyState(AccountEvent.CONFIRM_SMS, profile);
                            return;
                        }
                        loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_sms_confirm), 3000, profile,
                                AccountResult.CONFIRM_SMS, request, null);
                        return;
                    // Version answer only: the payload is pipe-separated and its first field goes
                    // to onVersionResult. Example: '2|x' yields 2 and a NEW_VERSION_APP event with
                    // 2. loginState is left as it was and no login result is sent.
                    case 10: {
                        if (account == AccountRequest.NONE)
                            request = origin;
                        String[] values = ((String) status.payload).split("\\|");
                        onVersionResult(LoginController.this, Integer.parseInt(values[0]));
                        return;
                    }
                    // Transient failure. Example: attempts 0 gives times 1, no cancel button and a
                    // retry in 1.5 s; the next failure has times 2 and adds cancel button 2 when
                    // the second button is hidden. The retry uses LoginType.EMAIL and no dialog
                    // request.
                    case 80:
                    case 96:
                    case 97:
                    case 98:
                    case 99: {
                        final int times = attempts + 1;
                        if (loadingDialog.isShowing() && times > 1)
                            if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                                loadingDialog.setNegativeButton(2, activity.getString(R.string.lbl_cancel));
                        if (!cancelled) {
                            // WAITING_SLEEP during the pause makes login() and loginIfAuthorized
                            // treat the login as still running, so no second login starts beside
                            // the retry.
                            App.session.loginState = SessionState.WAITING_SLEEP;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // times is above 0, so loginIfAuthorized sends again even
                                    // though loginState is WAITING_SLEEP.
                                    loginIfAuthorized(times, account, profile, false, LoginType.EMAIL);
                                }
                            }, 1500);
                        } else {
                            // After a cancel the loop ends with FAILURE for the request the call
                            // carried, not for origin.
                            App.session.loginState = SessionState.NONE;
                            notifyResult(AccountResult.FAILURE, account, null, null);
                        }
                        return;
                    }
                    // Any other code ends the login: the server message is shown for 4 s, or
                    // passed to listeners as the second message with result OTHER.
                    default:
                        App.session.loginState = SessionState.NONE;
                        if (loadingDialog.isShowing())
                            loadingDialog.setMessageAndClose(status.message, 4000, null, AccountResult.OTHER, request, null);
                        else notifyResult(AccountResult.OTHER, account, null, status.message);
                }
            }

            // Startup-parameter responses. Code 1 applies the flags unless the payload is XX in
            // any letter case and reports LOAD_CONFIG with 1; every other non-transient code
            // reports LOAD_CONFIG with 0.
            @Override
            public void onResult(int attempts, ServiceResponse response) {
                AccountEvent state = AccountEvent.LOAD_CONFIG;
                Log.i(tag, "getStartupParametersHttp: " + response.resultCode + "|"
                        + response.status + "|" + response.code);
                Object flag = 0;
                switch (response.resultCode) {
                    case 1:
                        if (!response.payload.toString().toUpperCase().equals("XX"))
                            applyFlags(response.payload.toString());
                        flag = 1;
                        break;
                    case 80:
                    case 96:
                    case 97:
                    case 98:
                    // At most two retries: attempts 0 and 1 give times 1 and 2 and retry, attempts
                    // 2 gives times 3 and reports LOAD_CONFIG with 0. After a cancel the callback
                    // returns without any event.
                    case 99: {
                        final int times = attempts + 1;
                        if (!cancelled) {
                            if (times < 3)
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getStartupParametersPost(times);
                                    }
                                }, 1500);
                            else notifyState(state, 0);

                        }
                        return;
                    }
                }
                notifyState(state, flag);
            }

            // Logout responses. On success local data is cleared before the dialog or the
            // listeners hear of it. On failure the loop retries in the background with no attempt
            // limit until cancelled: from the second attempt a cancel button with id 3 is added,
            // and on exactly the fifth a force-logout button, also id 3.
            @Override
            public void onError(int attempts, final AccountRequest account, ServiceResponse status) {
                Log.i(tag, "onLogoutSessionPostHttp: " + status.resultCode + "|"
                        + account + "|" + status.status + "|" + status.code);
                LogoutResult result = LogoutResult.SUCESS;
                // The first constant of the status code enum serves as the success test here and
                // in onProgress and the FORGOT_PASSWORD branch.
                if (status.code.ordinal() == 0) {
                    clearLocalData();
                    if (loadingDialog.isShowing())
                        loadingDialog.setMessageAndClose(activity
                                        .getString(R.string.lbl_logout_done), 3000,
                                null, result, account, null);
                    else
                        notifyLogout(LoginController.this, result);
                } else {
                    final int times = attempts + 1;
                    if (loadingDialog.isShowing() && times > 1)
                        if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                            loadingDialog.setNegativeButton(3, activity.getString(R.string.lbl_cancel));
                    if (loadingDialog.isShowing() && times == 5)
                        if (loadingDialog.button1.getVisibility() != View.VISIBLE)
                            loadingDialog.setPositiveButton(3, activity.getString(R.string.lbl_Force_logout));
                    if (!cancelled) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The retry passes background true, so its response comes back
                                // through ResultCallback and again reaches this callback.
                                logout(times, account, true, false);
                            }
                        }, 1500);

                    } else
                        notifyLogout(LoginController.this, LogoutResult.FAILURE);
                }
            }

            // getToken responses. On success the token and AUTHORIZED state are stored, listeners
            // get onValidated(true), and the login continues from the stored user. With no stored
            // user loginState is set to NONE and success is reported, leaving the session
            // authenticated but not logged in.
            @Override
            public void onProgress(int attempts, final AccountRequest account, final UserProfile user,
                                   final CallbackManager manager, ServiceResponse status) {
                AccountRequest request = account;
                AccountResult result = AccountResult.SUCESS;
                Log.i(tag, "onAuthenticationHttp: " + status.resultCode + "|"
                        + account + "|" + (user != null ? user.toString() : null) + "|"
                        + status.status + "|" + status.code);
                if (status.code.ordinal() == 0) {
                    App.session.authToken = (String) status.payload;
                    App.session.authState = SessionState.AUTHORIZED;
                    if (account == AccountRequest.NONE)
                        request = origin;
                    notifyEnabled(LoginController.this, true);
                    if (App.session.user != null) {
                        // The profile passed on is the one given to authenticate, not
                        // App.session.user; the stored user only picks the path. The dialog flag
                        // is whether the dialog is showing now, so an open dialog stays in use and
                        // a hidden one is not opened.
                        if (App.session.user.facebook == null)
                            loginIfAuthorized(0, request, user, loadingDialog.isShowing(), LoginType.EMAIL);
                        else
                            loginWithFacebook(manager, request);
                    } else {
                        App.session.loginState = SessionState.NONE;
                        if (loadingDialog.isShowing())
                            loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_authenticated), 2000,
                                    null, result, request, null);
                        else
                            notifyResult(result, request, null, null);
                    }
                } else {
                    // Only the second status constant together with result code -1 clears the
                    // stored token; other failures keep it for the retry.
                    if (status.code.ordinal() == 1 && status.resultCode == -1)
                        App.session.authToken = null;
                    final int times = attempts + 1;
                    if (loadingDialog.isShowing() && times > 1)
                        if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                            loadingDialog.setNegativeButton(1, activity.getString(R.string.lbl_cancel));
                    // At the sixth attempt listeners get SUCESS with request BUTTONS once, while
                    // the loop still continues below unless cancelled.
                    if (times == 6)
                        notifyResult(result, AccountRequest.BUTTONS, null, null);
                    if (!cancelled) {
                        // WAITING_SLEEP keeps login() from starting a parallel authentication
                        // during the 1.5 s pause before the retry.
                        App.session.authState = SessionState.WAITING_SLEEP;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                authenticate(times, account, user, manager, false);
                            }
                        }, 1500);
                    } else {
                        // After a cancel authState returns to NONE, so the next login() starts
                        // authenticate from the beginning, and listeners get onValidated(false).
                        App.session.authState = SessionState.NONE;
                        notifyEnabled(LoginController.this, false);
                    }
                }
            }

            // Responses for the remaining requests, routed by the AccountRequest the call carried.
            // data is the object the entry point gave its handler, and each retry casts it back to
            // the type that entry point takes. Every inner branch returns, so the outer cases
            // never fall through into each other.
            @Override
            public void onData(int attempts, final AccountRequest account, final Object data, ServiceResponse status) {
                switch (account) {
                    case FORGOT_PASSWORD: {
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + (data != null ? (String) data : null) + "|"
                                + status.status + "|" + status.code);
                        // For password recovery a non-success status code is the retry condition,
                        // not result codes 80 or 96 to 99 as elsewhere; a cancel ends with FAILURE
                        // and no dialog message.
                        if (status.code.ordinal() != 0) {
                            final int times = attempts + 1;
                            if (loadingDialog.isShowing() && times > 1)
                                if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                                    loadingDialog.setNegativeButton(4, activity.getString(R.string.lbl_cancel));
                            if (!cancelled) {
                                final String email = (String) data;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        recoveryUserPassword(times, account, email, false);
                                    }
                                }, 1500);
                                return;
                            }
                            notifyState(AccountEvent.FAILURE, null);
                            return;
                        }
                        // A delivered answer other than 1 is a refusal; its message is shown in
                        // the dialog only when it is non-empty.
                        if (status.resultCode != 1) {
                            if (loadingDialog.isShowing() && status.message != null && !status.message.equals("")) {
                                loadingDialog.setMessageAndClose(status.message, 3500, null, AccountEvent.FAILURE, account, null);
                                return;
                            }
                            notifyState(AccountEvent.FAILURE, null);
                            return;
                        }
                        if (loadingDialog.isShowing()) {
                            // The e-mail is placed between the two message parts and the whole
                            // text is rendered as HTML for 6 s before RECOVERY_PASSWORD is
                            // delivered.
                            loadingDialog.setMessageAndClose(Html.fromHtml(activity.getString(R.string.msg_create_new_password_1)
                                    + "" + (String) data + ""
                                    + activity.getString(R.string.msg_create_new_password_2)), 6000, null,
                                    AccountEvent.RECOVERY_PASSWORD, account, null);
                            return;
                        }
                        notifyState(AccountEvent.RECOVERY_PASSWORD, null);
                        return;
                    }
                    // Account creation: 1 asks for SMS confirmation, 3 reports an existing user, 8
                    // a created account awaiting validation; the transient codes resend the
                    // registration.
                    case CREATE_ACCOUNT: {
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + null + "|"
                                + status.status + "|" + status.code);
                        switch (status.resultCode) {
                            case 1:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_sms_confirm), 3000,
                                            data, AccountEvent.NEW_ACCOUNT, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.NEW_ACCOUNT, data);
                                return;
                            case 3:
                                // The message is shown only for a profile with status 0 and a
                                // non-empty message; otherwise the dialog is closed and EXIST_USER
                                // goes straight to the listeners with the profile.
                                if (loadingDialog.isShowing() && ((UserProfile) data).status == 0
                                        && status.message != null && !status.message.equals("")) {
                                    loadingDialog.setMessageAndClose(status.message, 3500, data, AccountEvent.EXIST_USER, account, null);
                                    return;
                                }
                                if (loadingDialog.isShowing())
                                    loadingDialog.dismiss();
                                notifyState(AccountEvent.EXIST_USER, data);
                                return;
                            case 8:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_account_created_successfully), 3000,
                                            data, AccountEvent.VALIDATE_ACCOUNT, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.VALIDATE_ACCOUNT, null);
                                return;
                            case 80:
                            case 96:
                            case 97:
                            case 98:
                            case 99: {
                                final int times = attempts + 1;
                                if (loadingDialog.isShowing() && times > 1)
                                    if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                                        loadingDialog.setNegativeButton(5, activity.getString(R.string.lbl_cancel));
                                if (!cancelled) {
                                    final UserProfile profile = (UserProfile) data;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            newUser(times, account, profile, false);
                                        }
                                    }, 1500);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, data);
                                return;
                            }
                            default:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(status.message, 3000, data, AccountEvent.FAILURE, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, data);
                                return;
                        }
                    }
                    // Code validation: 1 and 3 both count as validated. The retry reads data as
                    // the array built by accountValidatePost, code first and email second.
                    case VALIDATE_ACCOUNT: {
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + null + "|"
                                + status.status + "|" + status.code);
                        switch (status.resultCode) {
                            case 1:
                            case 3:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_account_created_successfully), 3000,
                                            data, AccountEvent.VALIDATE_ACCOUNT, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.VALIDATE_ACCOUNT, null);
                                return;
                            case 80:
                            case 96:
                            case 97:
                            case 98:
                            case 99: {
                                final int times = attempts + 1;
                                if (loadingDialog.isShowing() && times > 1)
                                    if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                                        loadingDialog.setNegativeButton(6, activity.getString(R.string.lbl_cancel));
                                if (!cancelled) {
                                    final String[] values = (String[]) data;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            accountValidate(times, account, values[0], values[1], false);
                                        }
                                    }, 1500);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, null);
                                return;
                            }
                            default:
                                if (loadingDialog.isShowing() && status.message != null) {
                                    loadingDialog.setMessageAndClose(status.message, 3000, null, AccountEvent.FAILURE, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, null);
                                return;
                        }
                    }
                    // SMS resend: status.message is forwarded as the extra on success and as the
                    // event data on failure; the retry resends to the same e-mail.
                    case SMSFORWARDING: {
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + null + "|"
                                + status.status + "|" + status.code);
                        switch (status.resultCode) {
                            case 1:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_sms_resent), 3000,
                                            null, AccountEvent.SMSFORWARDING, account, status.message);
                                    return;
                                }
                                notifyState(AccountEvent.SMSFORWARDING, status.message);
                                return;
                            case 80:
                            case 96:
                            case 97:
                            case 98:
                            case 99: {
                                final int times = attempts + 1;
                                if (loadingDialog.isShowing() && times > 1)
                                    if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                                        loadingDialog.setNegativeButton(6, activity.getString(R.string.lbl_cancel));
                                if (!cancelled) {
                                    final String email = (String) data;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            getNewAccessCode(times, account, email, false);
                                        }
                                    }, 1500);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, null);
                                return;
                            }
                            default:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(status.message, 3000, null, AccountEvent.FAILURE,
                                            account, status.message);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, status.message);
                                return;
                        }
                    }
                    // Device-token registration: on 1 the payload becomes the session user's
                    // sessionToken and is saved through the DAO; any other code reports FAILURE.
                    // No dialog is used, there is no retry, and App.session.user must be set.
                    case TOKEN_DEVICE: {
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + null + "|"
                                + status.status + "|" + status.code);
                        if (status.resultCode != 1) {
                            notifyState(AccountEvent.FAILURE, null);
                            return;
                        }
                        String sessionToken = App.session.user.sessionToken = (String) status.payload;
                        database.updateGcmToken(sessionToken);
                        return;
                    }
                    // Profile update: on success the name and cellphone of the UserProfile sent by
                    // setUserUpdatePost are encrypted and written to every row of the User table,
                    // which the login success path leaves with one row.
                    case UPDATE_USER: {
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + status.payload + "|"
                                + status.status + "|" + status.code);
                        switch (status.resultCode) {
                            case 1: {
                                UserProfile profile = (UserProfile) data;
                                UserDao userDao = database;
                                String name = profile.getName();
                                String cellphone = profile.getCellphone();
                                userDao.open();
                                ContentValues updateValues = new ContentValues();
                                updateValues.put("name", userDao.cipher.encrypt(name));
                                updateValues.put("cellphone", userDao.cipher.encrypt(cellphone));
                                DatabaseManager.writableDb.update("User", updateValues, null, null);
                                userDao.release();
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_account_update_successfully), 3000,
                                            (String) status.payload, AccountEvent.UPDATE_ACCOUNT, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.UPDATE_ACCOUNT, status.payload);
                                return;
                            }
                            case 80:
                            case 96:
                            case 97:
                            case 98:
                            case 99: {
                                final int times = attempts + 1;
                                if (loadingDialog.isShowing() && times > 1)
                                    if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                                        loadingDialog.setNegativeButton(5, activity.getString(R.string.lbl_cancel));
                                if (!cancelled) {
                                    final UserProfile profile = (UserProfile) data;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setUserUpdate(times, account, profile, false);
                                        }
                                    }, 1500);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, null);
                                return;
                            }
                            default:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(status.message, 3000, null, AccountEvent.FAILURE, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, null);
                                return;
                        }
                    }
                    case VALIDATE_UPDATE_USER: {
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + null + "|"
                                + status.status + "|" + status.code);
                        // Update confirmation: 1 confirms the cellphone change; the retry resends
                        // the code kept as data.
                        switch (status.resultCode) {
                            case 1:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_update_cellphone), 3000,
                                            null, AccountEvent.VALIDATE_UPDATE_USER, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.VALIDATE_UPDATE_USER, null);
                                return;
                            case 80:
                            case 96:
                            case 97:
                            case 98:
                            case 99: {
                                final int times = attempts + 1;
                                if (loadingDialog.isShowing() && times > 1)
                                    if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                                        loadingDialog.setNegativeButton(6, activity.getString(R.string.lbl_cancel));
                                if (!cancelled) {
                                    final String token = (String) data;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            setValidateUserUpdate(times, account, token, false);
                                        }
                                    }, 1500);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, null);
                                return;
                            }
                            default:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(status.message, 3000, null, AccountEvent.FAILURE, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, null);
                                return;
                        }
                    }
                    // Validate-and-edit: the retry recomputes the active flag from the profile,
                    // status 2 choosing the active form, so data must be the UserProfile given to
                    // accountValidateAndEditPost.
                    case ACCOUNT_VALIDATE_USER: {
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + null + "|"
                                + status.status + "|" + status.code);
                        switch (status.resultCode) {
                            case 1:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(status.message, 3000, data,
                                            AccountEvent.ACCOUNT_VALIDATE_USER, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.ACCOUNT_VALIDATE_USER, data);
                                return;
                            case 80:
                            case 96:
                            case 97:
                            case 98:
                            case 99: {
                                final int times = attempts + 1;
                                if (loadingDialog.isShowing() && times > 1)
                                    if (loadingDialog.getButton2Visibility() != View.VISIBLE)
                                        loadingDialog.setNegativeButton(6, activity.getString(R.string.lbl_cancel));
                                if (!cancelled) {
                                    final UserProfile profile = (UserProfile) data;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            accountValidateAndEdit(times, account, profile, profile.status == 2, false);
                                        }
                                    }, 1500);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, data);
                                return;
                            }
                            default:
                                if (loadingDialog.isShowing()) {
                                    loadingDialog.setMessageAndClose(status.message, 3000, data, AccountEvent.FAILURE, account, null);
                                    return;
                                }
                                notifyState(AccountEvent.FAILURE, data);
                                return;
                        }
                    }
                    // Requests without a branch of their own are only logged; no listener is told.
                    default:
                        Log.i(tag, "onOtherHttp: " + status.resultCode + "|"
                                + account + "|" + (data == null ? null : data) + "|"
                                + status.status + "|" + status.code);
                }
            }
        });
    }

    // Wraps the fields in an accountValidateAndEditRequest object. code is profile.rating, the
    // value stored from the SMS-confirm login response. With active true only the flag is added;
    // otherwise name, password and facebook id are sent.
    public final void accountValidateAndEditPost(int attempts, AccountRequest account, UserProfile user, boolean active) {
        try {
            JSONObject json = new JSONObject();
            JSONObject request = new JSONObject();
            request.put("cellphone", user.getCellphone());
            request.put("email", user.getEmail());
            request.put("code", user.rating);
            if (!App.session.settings.host.equals(""))
                request.put("codigoSS", App.session.settings.host);
            if (active)
                request.put("active", active);
            else {
                request.put("name", user.getName());
                request.put("password", user.avatarUrl);
                request.put("FacebookID", user.facebook);
            }
            json.put("accountValidateAndEditRequest", request);
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            apiClient.postBytes("AccountValidateAndEdit", entity, new ResultResponseHandler(apiClient, attempts, account, user));
        } catch (JSONException e) {
        }
    }

    // values keeps code first and email second; the VALIDATE_ACCOUNT retry reads them by index in
    // that order.
    public final void accountValidatePost(int attempts, AccountRequest account, String code, String email) {
        try {
            Log.i(tag, "accountValidatePost: " + attempts + "|" + code + "|" + email);
            JSONObject json = new JSONObject();
            json.put("sCode", code);
            json.put("sEmail", email);
            String[] values = {code, email};
            StringEntity entity = null;
            try {
                entity = new StringEntity(json.toString());
            } catch (UnsupportedEncodingException e) {
            }
            apiClient.postString("accountValidatePost", entity, new PayloadResponseHandler(apiClient, attempts, account, values));
        } catch (JSONException e) {
        }
    }

    // First stage of a login. When not authenticated it requests a token, but only on a retry or
    // from authState NONE, so a call during AUTHORIZING or WAITING_SLEEP just shows the dialog.
    // When authenticated it goes to the stored user's login path or, with no stored user, reports
    // success.
    public final void authenticate(int attempts, AccountRequest account, UserProfile profile,
                                   CallbackManager callbackManager, boolean withDialog) {
        if (App.session.authState != SessionState.AUTHORIZED) {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_authenticating));
                // STANDBY tells login() that a login is queued behind authentication and lets
                // loginIfAuthorized send on its first attempt once the token arrives.
                App.session.loginState = SessionState.STANDBY;
            }
            if (attempts > 0 || App.session.authState == SessionState.NONE) {
                try {
                    Log.i(tag, "getToken: " + attempts + "|" + App.session.authState);
                    App.session.authState = SessionState.AUTHORIZING;
                    // getToken is posted without a body; the TokenHandler carries everything
                    // onProgress needs to continue or retry.
                    apiClient.postString("getToken", null, new TokenHandler(apiClient, attempts, account, profile, callbackManager));
                } catch (Exception e) {
                }
            }
        } else {
            Session session = App.session;
            UserProfile stored = session.user;
            if (stored != null) {
                // Facebook users go to the SDK only on a retry or from loginState NONE, so a
                // Facebook login already under way is not started twice.
                if (stored.facebook == null)
                    loginIfAuthorized(attempts, account, profile, withDialog, LoginType.EMAIL);
                else if (attempts > 0 || session.loginState == SessionState.NONE)
                    loginWithFacebook(callbackManager, account);
            } else
                notifyResult(AccountResult.SUCESS, account, null, null);
        }
    }

    // Public start of a login: records origin, then decides by the two session states. Example:
    // authState AUTHORIZED with loginState NONE or AUTHORIZED reports SUCESS without any request.
    // Any in-flight state only shows the dialog with the matching text, since the running flow
    // notifies when it ends.
    public void login(int attempts, AccountRequest account, UserProfile profile, CallbackManager callbackManager, boolean withDialog) {
        origin = account;
        if (App.session.authState == SessionState.NONE) {
            authenticate(attempts, account, profile, callbackManager, withDialog);
            return;
        }
        if (App.session.authState == SessionState.AUTHORIZING
                || App.session.authState == SessionState.WAITING_SLEEP
                || App.session.loginState == SessionState.STANDBY) {
            if (withDialog) {
                showLoading(R.drawable.circular_progress_3, true, false);
                loadingDialog.setInfoText(activity.getString(R.string.lbl_authenticating));
            }
            return;
        }
        SessionState loginState = App.session.loginState;
        if (loginState == SessionState.AUTHORIZING || loginState == SessionState.WAITING_SLEEP) {
            if (withDialog) {
                showLoading(R.drawable.circular_progress_3, true, false);
                loadingDialog.setInfoText(activity.getString(R.string.lbl_logging_in));
            }
            return;
        }
        if (App.session.authState == SessionState.AUTHORIZED
                && (App.session.loginState == SessionState.AUTHORIZED || App.session.loginState == SessionState.NONE))
            notifyResult(AccountResult.SUCESS, account, null, null);
    }

    // Adds the ActionCallback that turns dialog buttons and closes into controller actions; it
    // needs loadingDialog set and must run once per dialog instance.
    public final void registerLoginListener() {
        loadingDialog.listeners.add(new ActionCallback() {
            @Override
            public void onFirstAction(int id, Object data) {
                // Id 3 matches the logout cancel and force-logout buttons and reports
                // FORCE_LOGOUT; id 7 matches the two wrong-password buttons and reports
                // PASSWORD_INVALID with the button's data. Both stop any retry loop first.
                if (id == 3) {
                    cancelled = true;
                    loadingDialog.dismiss();
                    notifyLogout(LoginController.this, LogoutResult.FORCE_LOGOUT);
                } else if (id == 7) {
                    cancelled = true;
                    loadingDialog.dismiss();
                    notifyState(AccountEvent.PASSWORD_INVALID, data);
                }
            }

            @Override
            public void onDetailsAction(Object data, Object result, Object request, String extra) {
                // Takes the same data, result, request and extra that the setMessageAndClose calls
                // pass, and forwards by the type of result. CANCELED_FACEBOOK is dropped, so a
                // cancelled Facebook login reaches no listener.
                if (result instanceof AccountResult) {
                    if (result == AccountResult.LOGIN_FACEBOOK) {
                        activity.runOnUiThread(new FacebookLoginTask(LoginController.this, (AccountRequest) request, (UserProfile) data));
                    } else if (result == AccountResult.LOGOUT_FACEBOOK) {
                        if (App.session.user != null)
                            logout(0, (AccountRequest) request, true, false);
                    } else if (result != AccountResult.CANCELED_FACEBOOK) {
                        // CONFIRM_SMS is routed as an event because onComplete pairs it with a
                        // UserProfile, which the String cast in the next branch could not take.
                        if (result == AccountResult.CONFIRM_SMS)
                            notifyState(AccountEvent.CONFIRM_SMS, data);
                        else
                            notifyResult((AccountResult) result, (AccountRequest) request, (String) data, null);
                    }
                } else if (result instanceof LogoutResult) {
                    notifyLogout(LoginController.this, (LogoutResult) result);
                } else if (result instanceof AccountEvent) {
                    notifyState((AccountEvent) result, data);
                }
            }

            @Override
            public void onUpdatedAction(int id, Object data) {
                // Every listed id stops the running loop and closes the dialog; the ids match
                // those given to setNegativeButton, and only id 1, the authentication cancel, also
                // resets loginState to NONE.
                switch (id) {
                    case 1:
                        cancelled = true;
                        loadingDialog.dismiss();
                        App.session.loginState = SessionState.NONE;
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        cancelled = true;
                        loadingDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onClosed(int id) {}

            @Override
            public void onOpened(int id, Object data) {}

            @Override
            public void onRemovedAction(int id, Object data) {}
        });
    }

    public void onFacebookLoginCanceled(AccountRequest account) {
        // Acts only while the dialog is showing: it is shown again, ignoring a failure, then
        // closed after 3 s with CANCELED_FACEBOOK, which onDetailsAction drops.
        if (loadingDialog.isShowing()) {
            Dialog dialog = loadingDialog;
            try {
                dialog.show();
            } catch (Exception e) {
            }
            loadingDialog.setMessageAndClose(activity.getString(R.string.lbl_login_facebook_canceled), 3000, null,
                    AccountResult.CANCELED_FACEBOOK, account, null);
        }
    }

    // The email goes to the handler so the SMSFORWARDING retry can resend to it.
    public final void getNewAccessCodePost(int attempts, AccountRequest account, String email) {
        try {
            JSONObject json = new JSONObject();
            json.put("sEmail", email);
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            apiClient.postBytes("getNewAccessCode", entity, new AccessCodeHandler(apiClient, attempts, account, email));
        } catch (JSONException e) {
        }
    }

    // Sent before any session exists, so sToken is empty; the business code comes from resources
    // through context, which works without an activity.
    public final void getStartupParametersPost(int attempts) {
        try {
            JSONObject json = new JSONObject();
            json.put("sToken", "");
            json.put("sCodTelletec", context.getString(R.string.code_business));
            ByteArrayEntity entity = null;
            try {
                entity = new ByteArrayEntity(json.toString().getBytes("UTF-8"));
            } catch (Exception e) {
            }
            apiClient.postBytes("GetStartupParameters", entity, new StartupParametersHandler(apiClient, attempts));
        } catch (JSONException e) {
        }
    }

    // Pairs with attach: keep this value when the screen goes away and pass it back to rebuild the
    // dialog. Null when there is no dialog or it is hidden, in which case attach leaves the dialog
    // as it is.
    public FormField getDialogState() {
        if (loadingDialog != null && loadingDialog.isShowing())
            return loadingDialog.state;
        return null;
    }

    // The same pattern holds for every wrapper below: withDialog opens the dialog only if it is
    // not already up, attempt 0 clears cancelled and sets the sending text, and any exception is
    // logged, not thrown. The text is set even when withDialog is false.
    public void logout(int attempts, AccountRequest account, boolean background, boolean withDialog) {
        try {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            logoutPost(attempts, account, background);
        } catch (Exception e) {
            Log.e(tag, "logoutPost: " + attempts + "|" + account + "|" + background
                    + "|" + withDialog + "Message: " + e.getMessage());
        }
    }

    // newUserPost lets exceptions other than JSONException through, such as a null e-mail on the
    // short form; they stop here and are logged with the user's e-mail.
    public void newUser(int attempts, AccountRequest account, UserProfile user, boolean withDialog) {
        try {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            newUserPost(attempts, account, user);
        } catch (Exception e) {
            Log.e(tag, "newUserPost: " + attempts + "|" + account + "|"
                    + user.getEmail() + "|" + withDialog + "Message: " + e.getMessage());
        }
    }

    // active selects the short form of accountValidateAndEditPost, which sends only the flag in
    // place of name, password and facebook id.
    public void accountValidateAndEdit(int attempts, AccountRequest account, UserProfile user,
                                       boolean active, boolean withDialog) {
        try {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            accountValidateAndEditPost(attempts, account, user, active);
        } catch (Exception e) {
            Log.e(tag, "newUserPost: " + attempts + "|" + account + "|"
                    + user.getEmail() + "|" + withDialog + "Message: " + e.getMessage());
        }
    }

    // Retries come from the VALIDATE_ACCOUNT branch of onData with withDialog false and the same
    // code and email.
    public void accountValidate(final int attempts, final AccountRequest account, final String code,
                                final String email, final boolean withDialog) {
        try {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            accountValidatePost(attempts, account, code, email);
        } catch (Exception e) {
            Log.e(tag, "accountValidatePost: " + attempts + "|" + account + "|"
                    + code + "|" + email + "|" + withDialog + "Message: " + e.getMessage());
        }
    }

    // Serves both new access codes and SMS forwarding through the aliases at the end; its retries
    // come from the SMSFORWARDING branch.
    public void getNewAccessCode(int attempts, AccountRequest account, String email, boolean withDialog) {
        try {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            getNewAccessCodePost(attempts, account, email);
        } catch (Exception e) {
            Log.e(tag, "getNewAccessCode: " + attempts + "|" + account + "|"
                    + email + "|" + withDialog + "Message: " + e.getMessage());
        }
    }

    // Tells each listener whether authentication succeeded; onProgress calls it with true on a
    // token and with false after a cancel.
    public static void notifyEnabled(final LoginController controller, final boolean allowed) {
        for (AccountCallback callback : controller.listeners)
            callback.onValidated(allowed);
    }

    // Result codes other than 1 and 2 send nothing; both known codes become NEW_VERSION_APP with
    // the code as data.
    public static void onVersionResult(final LoginController controller, final int resultCode) {
        AccountEvent info = AccountEvent.NEW_VERSION_APP;
        switch (resultCode) {
            case 2:
                controller.notifyState(info, 2);
                break;
            case 1:
                controller.notifyState(info, 1);
                break;
        }
    }

    // Used for logout success, failure after a cancel, forced logout and logout results delivered
    // when the dialog closes.
    public static void notifyLogout(final LoginController controller, final LogoutResult status) {
        for (AccountCallback callback : controller.listeners)
            callback.onLogout(status);
    }

    /*
     * Decodes the hexadecimal option string into bits and applies each bit
     * to the payment methods and feature switches of the settings.
     * */
    public static void applyFlags(String options) {
        // Payment methods are cleared and rebuilt on every call, while feature fields change only
        // when their bit position is present, so a shorter string leaves the later fields at their
        // earlier values.
        App.session.settings.paymentMethods.clear();
        String hex = options.toString().trim().toString().replaceFirst("", "");
        String bits = "";
        // Each character is parsed as one hex digit and expanded to four bits, most significant
        // first. Example: 'A3' gives 1010 and 0011, so bits is '10100011'. A non-hex character
        // makes parseInt throw NumberFormatException, which nothing here catches.
        for (int i = 0; i < hex.length(); i++) {
            String nibble;
            // Integer.toBinaryString drops leading zeros, so the empty loop body prepends '0'
            // until four digits remain: 3 gives 11 and then 0011.
            for (nibble = Integer.toBinaryString(Integer.parseInt("" + hex.charAt(i), 16)); nibble.length() < 4; nibble = "0" + nibble) {}
            bits = bits + nibble;
        }
        // position grows with i, so bit i of the string always selects case i in the switch below.
        int position = 0;
        for (int i = 0; i < bits.toCharArray().length; i++) {
            // Example with 'A': bit 0 is 1 so VOUCHER is added, bit 1 is 0, bit 2 adds MASTER, and
            // bit 3 is 0 so DINHEIRO is not offered.
            boolean enabled = Character.getNumericValue(bits.charAt(i)) == 1;
            Settings2 settings = App.session.settings;
            switch (position) {
                case 0:
                    if (enabled) settings.addPaymentMethod(40, 3, PaymentType.VOUCHER, 3, 0);
                    break;
                case 1:
                    if (enabled) settings.addPaymentMethod(25, 1, PaymentType.VISA, 1, 0);
                    break;
                case 2:
                    if (enabled) settings.addPaymentMethod(23, 2, PaymentType.MASTER, 1, 0);
                    break;
                case 3:
                    if (enabled) settings.addPaymentMethod(0, 0, PaymentType.DINHEIRO, 1, 0);
                    break;
                case 4:
                    // Feature fields are assigned both ways, so a 0 bit switches them off, unlike
                    // the payment cases, which only ever add.
                    settings.featureBit4 = enabled;
                    break;
                case 5:
                    settings.featureBit5 = enabled;
                    break;
                case 6:
                    if (enabled) settings.addPaymentMethod(39, 4, PaymentType.ETICKET, 3, 0);
                    break;
                case 7:
                    settings.featureBit7 = enabled;
                    break;
                case 8:
                    if (enabled) settings.addPaymentMethod(7, 7, PaymentType.AMEX, 1, 0);
                    break;
                case 9:
                    if (enabled) settings.addPaymentMethod(38, 6, PaymentType.COOPACARD, 3, 0);
                    break;
                case 10:
                    settings.featureBit10 = enabled;
                    break;
                case 11:
                    if (enabled) settings.addPaymentMethod(41, 5, PaymentType.WAPPA, 3, 0);
                    break;
                case 12:
                    settings.featureBit12 = enabled;
                    break;
                case 13:
                    if (enabled) settings.addPaymentMethod(42, 8, PaymentType.EVOUCHER, 3, 0);
                    break;
                case 14:
                    if (enabled) settings.addPaymentMethod(43, 9, PaymentType.VOUCHER_AVULSO, 3, 0);
                    break;
                case 15:
                    if (enabled) settings.addPaymentMethod(37, 10, PaymentType.CHEQUE, 3, 0);
                    break;
                case 16:
                    if (enabled) settings.addPaymentMethod(36, 11, PaymentType.CARTAO_DEBITO, 3, 0);
                    break;
                case 17:
                    settings.featureBit17 = enabled;
                    break;
                case 18:
                    // PayPal also sets paypalEnabled, which this method only sets to true; the
                    // clear at the start does not reset it.
                    if (enabled) {
                        settings.addPaymentMethod(44, 12, PaymentType.PAYPAL, 3, 0);
                        settings.paypalEnabled = true;
                    }
                    break;
                case 19:
                    settings.featureBit19 = enabled;
                    break;
                case 20:
                    if (enabled) settings.addPaymentMethod(14, 13, PaymentType.ELO, 1, 0);
                    break;
                case 21:
                    settings.featureBit21 = enabled;
                    break;
                case 22:
                    // Only a set bit writes, and it writes false; a 0 bit leaves the field
                    // unchanged.
                    if (enabled) settings.featureBit22 = false;
                    break;
                case 23:
                    if (enabled) settings.addPaymentMethod(4, 14, PaymentType.DINHEIRO_30_OFF, 2, 30);
                    break;
                case 24:
                    settings.featureBit24 = enabled;
                    break;
                case 25:
                    settings.featureBit25 = enabled;
                    break;
                case 26:
                    // One bit drives both the settings flag and the config's searchEnabled.
                    settings.useAutocompleteField = enabled;
                    App.session.config.searchEnabled = enabled;
                    break;
                case 27:
                    settings.showDispatchMap = enabled;
                    break;
                case 28:
                    settings.tripAllowed = enabled;
                    break;
                case 29:
                    settings.useRequiredFields = enabled;
                    break;
                case 30:
                    settings.usePromotionalCode = enabled;
                    break;
                case 31:
                    if (enabled) settings.addPaymentMethod(2, 15, PaymentType.DINHEIRO_15_OFF, 2, 15);
                    break;
                case 32:
                    if (enabled) settings.addPaymentMethod(6, 16, PaymentType.DINHEIRO_50_OFF, 2, 50);
                    break;
                case 33:
                    if (enabled) settings.addPaymentMethod(5, 17, PaymentType.DINHEIRO_40_OFF, 2, 40);
                    break;
                case 34:
                    if (enabled) settings.addPaymentMethod(29, 18, PaymentType.VISA_MASTER_15_OFF, 2, 15);
                    break;
                case 35:
                    if (enabled) settings.addPaymentMethod(31, 19, PaymentType.VISA_MASTER_30_OFF, 2, 30);
                    break;
                case 36:
                    if (enabled) settings.addPaymentMethod(9, 20, PaymentType.AMEX_15_OFF, 2, 15);
                    break;
                case 37:
                    if (enabled) settings.addPaymentMethod(11, 21, PaymentType.AMEX_30_OFF, 2, 30);
                    break;
                case 38:
                    if (enabled) settings.addPaymentMethod(16, 22, PaymentType.ELO_15_OFF, 2, 15);
                    break;
                case 39:
                    if (enabled) settings.addPaymentMethod(18, 23, PaymentType.ELO_30_OFF, 2, 30);
                    break;
                case 40:
                    if (enabled) settings.addPaymentMethod(27, 24, PaymentType.VISA_MASTER, 1, 0);
                    break;
                case 41:
                    if (enabled) settings.addPaymentMethod(3, 25, PaymentType.DINHEIRO_20_OFF, 2, 20);
                    break;
                case 42:
                    if (enabled) settings.addPaymentMethod(26, 26, PaymentType.VISA_20_OFF, 2, 20);
                    break;
                case 43:
                    if (enabled) settings.addPaymentMethod(24, 27, PaymentType.MASTER_20_OFF, 2, 20);
                    break;
                case 44:
                    if (enabled) settings.addPaymentMethod(12, 28, PaymentType.BANESE, 1, 0);
                    break;
                case 45:
                    if (enabled) settings.addPaymentMethod(13, 29, PaymentType.BANESE_30_OFF, 2, 30);
                    break;
                case 46:
                    settings.showCardMenu = enabled;
                    break;
                case 47:
                    settings.useClosedValue = enabled;
                    break;
                case 48:
                    if (enabled) settings.addPaymentMethod(1, 30, PaymentType.DINHEIRO_10_OFF, 2, 10);
                    break;
                case 49:
                    if (enabled) settings.addPaymentMethod(28, 31, PaymentType.VISA_MASTER_10_OFF, 2, 10);
                    break;
                case 50:
                    if (enabled) settings.addPaymentMethod(30, 32, PaymentType.VISA_MASTER_20_OFF, 2, 20);
                    break;
                case 51:
                    if (enabled) settings.addPaymentMethod(15, 33, PaymentType.ELO_10_OFF, 2, 10);
                    break;
                case 52:
                    if (enabled) settings.addPaymentMethod(17, 34, PaymentType.ELO_20_OFF, 2, 20);
                    break;
                case 53:
                    if (enabled) settings.addPaymentMethod(8, 35, PaymentType.AMEX_10_OFF, 2, 10);
                    break;
                case 54:
                    if (enabled) settings.addPaymentMethod(10, 36, PaymentType.AMEX_20_OFF, 2, 20);
                    break;
                case 55:
                    settings.showTaxi5 = enabled;
                    break;
                case 56:
                    settings.showDiscountButton = enabled;
                    break;
                case 58:
                    // Inverted: a set bit switches this field off and a 0 bit on; bit 67 below
                    // works the same way.
                    settings.featureBit58 = !enabled;
                    break;
                case 59:
                    if (enabled) settings.addPaymentMethod(32, 37, PaymentType.VISA_MASTER_DEBITO, 1, 0);
                    break;
                case 60:
                    if (enabled) settings.addPaymentMethod(35, 38, PaymentType.VISA_MASTER_DEBITO_30_OFF, 2, 30);
                    break;
                case 61:
                    if (enabled) settings.addPaymentMethod(19, 39, PaymentType.ELO_DEBITO, 1, 0);
                    break;
                case 62:
                    if (enabled) settings.addPaymentMethod(22, 40, PaymentType.ELO_DEBITO_30_OFF, 2, 30);
                    break;
                case 63:
                    if (enabled) settings.addPaymentMethod(34, 42, PaymentType.VISA_MASTER_DEBITO_20_OFF, 2, 20);
                    break;
                case 64:
                    if (enabled) settings.addPaymentMethod(21, 44, PaymentType.ELO_DEBITO_20_OFF, 2, 20);
                    break;
                case 65:
                    if (enabled) settings.addPaymentMethod(33, 41, PaymentType.VISA_MASTER_DEBITO_10_OFF, 2, 10);
                    break;
                case 66:
                    if (enabled) settings.addPaymentMethod(20, 43, PaymentType.ELO_DEBITO_10_OFF, 2, 10);
                    break;
                case 67:
                    settings.featureBit67 = !enabled;
                    break;
                case 68:
                    settings.showTaxiButton = enabled;
                    break;
                case 69:
                    settings.showTaxi2 = enabled;
                    break;
                case 70:
                    settings.showTaxi3 = enabled;
                    break;
                case 73:
                    settings.showTaxi4 = enabled;
                    break;
                case 75:
                    settings.showOptions = enabled;
                    break;
                case 76:
                    settings.showDemo = enabled;
                    break;
                case 77:
                    settings.showMap = enabled;
                    break;
                case 78:
                    settings.estimateDistance = enabled;
                    break;
                case 79:
                    settings.serviceHours = enabled;
                    break;
                case 80:
                    settings.costCenterEnabled = enabled;
                    break;
                case 81:
                    settings.closeValueEnabled = enabled;
                    break;
                case 82:
                    settings.closeValueAllowed = enabled;
                    break;
                case 83:
                    settings.mapEnabled = enabled;
                    // Also stored as the mapHere preference, with the same value as the settings
                    // field.
                    AppUtils.writePreference("mapHere", enabled ? Boolean.TRUE : Boolean.FALSE, 2);
                    break;
                case 84:
                    settings.waypointsEnabled = enabled;
                    break;
                case 85:
                    settings.showEstimate = enabled;
                    break;
                case 86:
                    settings.showVehicles = enabled;
                    break;
                case 88:
                    settings.chatEnabled = enabled;
                    break;
                case 89:
                    settings.newInterface = enabled;
                    break;
                // Positions with no case, such as 57, 71, 72, 74, 87 and anything past 89, are
                // read and ignored.
                default:
                    break;
            }
            position++;
        }
    }

    // Retried from the FORGOT_PASSWORD branch, which passes the e-mail as first given.
    public void recoveryUserPassword(int attempts, AccountRequest account, String email, boolean withDialog) {
        try {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            recoveryUserPasswordPost(attempts, account, email);
        } catch (Exception e) {
            Log.e(tag, "recoveryUserPasswordPost: " + attempts + "|" + account + "|"
                    + email + "|" + withDialog + "Message: " + e.getMessage());
        }
    }

    // setUserUpdatePost reads App.session.user; with no session user it throws, and the exception
    // is logged here.
    public void setUserUpdate(int attempts, AccountRequest account, UserProfile user, boolean withDialog) {
        try {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            setUserUpdatePost(attempts, account, user);
        } catch (Exception e) {
            Log.e(tag, "setUserUpdate: " + attempts + "|" + account + "|"
                    + user.getEmail() + "|" + withDialog + "Message: " + e.getMessage());
        }
    }

    // Retried from the VALIDATE_UPDATE_USER branch with the same code and withDialog false.
    public void setValidateUserUpdate(int attempts, AccountRequest account, String token, boolean withDialog) {
        try {
            if (withDialog)
                showLoading(R.drawable.circular_progress_3, true, false);
            if (attempts == 0) {
                cancelled = false;
                loadingDialog.setInfoText(activity.getString(R.string.lbl_sending));
            }
            setValidateUserUpdatePost(attempts, account, token);
        } catch (Exception e) {
            Log.e(tag, "setValidateUserUpdate: " + attempts + "|" + account + "|"
                    + token + "|" + withDialog + "Message: " + e.getMessage());
        }
    }

    // Both message arguments are passed through unchanged; most callers leave them null, and the
    // OTHER result carries the server message in the second one.
    public final void notifyResult(AccountResult result, AccountRequest request, String message, String message1) {
        for (AccountCallback callback : listeners)
            callback.onRequestCompleted(result, request, message, message1);
    }

    // Every AccountEvent, successes such as NEW_ACCOUNT or RECOVERY_PASSWORD included, reaches the
    // listeners through onError.
    public final void notifyState(AccountEvent result, Object data) {
        for (AccountCallback callback : listeners)
            callback.onError(result, data);
    }

    // The showing check runs on the calling thread and showSimple later on the UI thread; nothing
    // happens when there is no dialog, as on the context-only constructor.
    public final void showLoading(final int resId, final boolean isIndeterminant,
                                  final boolean background) {
        if (loadingDialog != null)
            if (!loadingDialog.isShowing())
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.showSimple(resId, isIndeterminant, background);
                    }
                });
    }

    //region names the screens call these requests by

    public void request(int attempts, AccountRequest account, UserProfile profile, CallbackManager callbackManager, boolean withDialog) {
        // Alias for the five-argument login, which records origin and runs the state checks.
        login(attempts, account, profile, callbackManager, withDialog);
    }

    /** The Facebook buttons' request (no profile typed): startLogin goes to loginWithFacebook. */
    public void sendRequest(int attempts, AccountRequest account, UserProfile profile, CallbackManager callbackManager, boolean withDialog) {
        // startLogin decides from the profile; a null profile takes the Facebook path.
        startLogin(attempts, account, profile, callbackManager, withDialog);
    }

    /** The account request the login screen's stages send (LoginRunnable3): newUserPost4. */
    public void login(int attempts, AccountRequest account, UserProfile profile, boolean withDialog) {
        // Same name as the five-argument login but without a CallbackManager, so overload
        // resolution picks registration here, not login.
        newUser(attempts, account, profile, withDialog);
    }

    public void requestAccount(int attempts, AccountRequest account, UserProfile profile, CallbackManager callbackManager, boolean withDialog) {
        // Same path as the five-argument sendRequest.
        startLogin(attempts, account, profile, callbackManager, withDialog);
    }

    public void sendAccountRequest(int attempts, AccountRequest account, UserProfile user, boolean withDialog) {
        // Registration alias; the overload right below, with two booleans, is a logout.
        newUser(attempts, account, user, withDialog);
    }

    public void sendAccountRequest(int attempts, AccountRequest account, boolean background, boolean withDialog) {
        // Despite the shared name this overload logs out; background chooses the handler that
        // feeds the logout retry loop.
        logout(attempts, account, background, withDialog);
    }

    /** Forced logout: only the local data is cleared. */
    public void logout() {
        clearLocalData();
    }

    public void clear() {
        // Same as logout(), with no request to the server.
        clearLocalData();
    }

    public void createAccount(int attempts, AccountRequest account, UserProfile user, boolean active, boolean withDialog) {
        // Alias that keeps the active flag of accountValidateAndEdit.
        accountValidateAndEdit(attempts, account, user, active, withDialog);
    }

    public void validateAccount(int attempts, AccountRequest account, String code, String email, boolean withDialog) {
        // Alias; code and email keep their order all the way to the retry array.
        accountValidate(attempts, account, code, email, withDialog);
    }

    public void sendRequest(int attempts, AccountRequest account, String email, boolean withDialog) {
        // This sendRequest overload takes an e-mail and requests a new access code; the
        // five-argument one logs in.
        getNewAccessCode(attempts, account, email, withDialog);
    }

    public void forwardSms(int attempts, AccountRequest account, String email, boolean withDialog) {
        // Same request as sendRequest with an e-mail; the response is routed under whatever
        // AccountRequest the caller passes.
        getNewAccessCode(attempts, account, email, withDialog);
    }

    public void requestPasswordReset(int attempts, AccountRequest account, String email, boolean withDialog) {
        // Alias; the e-mail is normalized inside recoveryUserPasswordPost.
        recoveryUserPassword(attempts, account, email, withDialog);
    }

    public void sendUserUpdate(int attempts, AccountRequest account, UserProfile user, boolean withDialog) {
        // Alias; the cellphone is sent only when it changed.
        setUserUpdate(attempts, account, user, withDialog);
    }

    public void validateUserUpdate(int attempts, AccountRequest account, String token, boolean withDialog) {
        // Alias for confirming a pending profile change.
        setValidateUserUpdate(attempts, account, token, withDialog);
    }

    public void getStartupParameters(int attempts) {
        // Callers start at attempt 0; onResult retries at most twice.
        getStartupParametersPost(attempts);
    }

    public void onFacebookCancel(AccountRequest account) {
        // Alias of onFacebookLoginCanceled, with the same visible-dialog condition.
        onFacebookLoginCanceled(account);
    }

    //endregion

    public UserProfile getCurrentUser() {
        // Reads the stored user through the DAO, the same call that sets App.session.user after a
        // login.
        return database.getUser();
    }

}
