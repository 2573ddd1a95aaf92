/*
 * Builds the session's AppConfig at startup from the stored Config row, the b_2 preferences store
 * and the device's Android ID, then assigns it to App.session.config. The constructor seeds
 * missing preference keys with "0", copies chosen Config fields and preference values into a fresh
 * AppConfig, and drops lastFavoriteSync while a recents sync is pending. updateBusinessConfig
 * writes payment, business and discount into every Config row, unless the code_business string is
 * "TM".
 */
package app.address.controller;

import android.content.ContentValues;
import android.content.Context;
import android.provider.Settings;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;

import app.database.ConfigDao;
import app.database.DatabaseManager;
import app.model.AppConfig;
import app.model.Session;
import app.util.AppUtils;

import e.f.b_2;

public class AppSetup
{
	public AppSetup(Context aContext)
	{
		// Fills the static language list from resources before anything else here runs.
		AppConfig.languages = App.instance.getResources().getStringArray(R.array.menu_language);

		context = aContext;
		configRepo = new ConfigDao(aContext);
		Session session = App.session;

		AppConfig config = configRepo.getConfig();

		AppConfig tempConfig = new AppConfig();
		// The vector stored in Config is handed to the b_2 constructor and, below, copied into the
		// preferences when they hold none.
		String config_iv = config.initializationVector;
		preferences = new b_2(context, "conf-pref", config_iv, true);
		// Store the initialization vector when the preferences don't hold one yet
		if (preferences.b("initializationVector") == null)
		{
			// With no vector in Config the key is removed. Otherwise key and value go through
			// preferences.a when the preferences.a flag is set.
			if (config_iv == null)
			{
				preferences.e_4.edit().remove(preferences.a ? preferences.a("initializationVector", preferences.d) : "initializationVector").commit();
			}
			else
			{
				String key = preferences.a ? preferences.a("initializationVector", preferences.d) : "initializationVector";
				String value = preferences.a(preferences.a ? preferences.a(config_iv, preferences.d) : config_iv, preferences.b);
				preferences.e_4.edit().putString(key, value).commit();
			}
		}

		// Each key below is given "0" only when preferences.b returns null for it, so stored values
		// survive later launches.
		if (preferences.b("demoMain") == null)
		{
			preferences.d("demoMain", "0");
		}

		if (preferences.b("demoEdit") == null)
		{
			preferences.d("demoEdit", "0");
		}

		if (preferences.b("demoFav") == null)
		{
			preferences.d("demoFav", "0");
		}

		if (preferences.b("demoDispatch") == null)
		{
			preferences.d("demoDispatch", "0");
		}

		if (preferences.b("demoSolicitation") == null)
		{
			preferences.d("demoSolicitation", "0");
		}

		if (preferences.b("orientation") == null)
		{
			preferences.d("orientation", "0");
		}

		if (preferences.b("demoLogin") == null)
		{
			preferences.d("demoLogin", "0");
		}

		if (preferences.b("demoAddress") == null)
		{
			preferences.d("demoAddress", "0");
		}

		// Read back from the preferences rather than from Config, so the session gets the value
		// the store holds after the copy above.
		tempConfig.initializationVector = preferences.b("initializationVector");

		// The string of fifteen zeros remains the device id only if reading the Android ID throws.
		String id = "000000000000000";
		try
		{
			id = Settings.Secure.getString(App.instance.getContentResolver(), "android_id");
		}
		catch (Exception e)
		{
		}

		tempConfig.deviceId = id;
		tempConfig.payment = config.payment;
		tempConfig.business = config.business;
		tempConfig.lastFavoriteSync = config.lastFavoriteSync;
		// the feature bit applyFlags sets is kept from the session's config
		tempConfig.searchEnabled = session.config != null && session.config.searchEnabled;
		tempConfig.demoMain = preferences.b("demoMain");
		tempConfig.demoEdit = preferences.b("demoEdit");
		tempConfig.demoFav = preferences.b("demoFav");
		tempConfig.demoSolicitation = preferences.b("demoSolicitation");
		preferences.b("demoDispatch");
		preferences.b("orientation");
		tempConfig.demoLogin = preferences.b("demoLogin");
		preferences.b("demoAddress");
		tempConfig.discount = config.discount;
		tempConfig.language = config.language;
		tempConfig.theme = config.theme;
		tempConfig.version = config.version;
		// FavoriteCallback writes false to this preference once recents have been merged, so the
		// flag stays on only until one successful favorite fetch.
		tempConfig.syncRecent = (Boolean)AppUtils.getPreference("syncRecent", true, 2);
		config = tempConfig;

		// While recents await a sync, the session carries no last sync date until a fetch sets one
		// again.
		if (config.syncRecent)
		{
			config.lastFavoriteSync = null;
		}

		session.config = config;
	}

	public void updateBusinessConfig(String payment, String business, int discount)
	{
		// The "TM" business code skips the write, leaving the stored values unchanged.
		if (!context.getString(R.string.code_business).equals("TM"))
		{
			DatabaseManager manager = configRepo;
			ContentValues values = new ContentValues();
			values.put("payment", payment);
			values.put("business", business);
			values.put("discount", Integer.valueOf(discount));
			// The update runs on DatabaseManager's static writableDb between open and release on
			// this DAO; a null where clause updates every row.
			manager.open();
			DatabaseManager.writableDb.update("Config", values, null, null);
			manager.release();
		}
	}

	public Context context;
	public ConfigDao configRepo;
	public b_2 preferences;
}
