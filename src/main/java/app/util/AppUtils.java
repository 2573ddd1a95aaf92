package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.model.AppConfig;
import app.model.CreditCard;
import app.model.Favorite;
import app.model.FavoriteGroup;
import app.model.GeocodeResult2;

import br.com.telletec.taxion.nm.R;
import br.com.telletec.taxion.ui.App;
import br.com.telletec.taxion.ui.BdcAlertApp;

import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Static helpers shared by the screens: preferences, keyboard, network state, formats and checks.
 */
public final class AppUtils {
	private AppUtils() {
	}

	// ---- screen setup ----

	/**
	 * Applies the language stored in App.session.config (its constant name is the language code,
	 * e.g. pt) to the default locale and the app resources. Screens call it before setContentView,
	 * so the layout is inflated in that language.
	 */
	public static void applyConfiguration() {
		AppConfig.Mode language = App.session != null && App.session.config != null ? App.session.config.language : null;
		if (language == null || App.instance == null) {
			return;
		}
		String code = language.name();
		Locale locale = "pt".equals(code) ? new Locale("pt", "BR") : new Locale(code);
		Locale.setDefault(locale);
		Resources resources = App.instance.getResources();
		Configuration configuration = new Configuration(resources.getConfiguration());
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/** The versionName of the installed package, or "" when it cannot be read. */
	public static String getVersionName() {
		try {
			return App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Opens the app's store page so the user can update; the web page when no store app exists. */
	public static void openPlayStore() {
		String id = App.instance.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			App.instance.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			App.instance.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	/** Development builds only: deletes the app's databases and preferences on exit. */
	public static void clearDebugData() {
		for (String name : App.instance.databaseList()) {
			App.instance.deleteDatabase(name);
		}
		preferences().edit().clear().commit();
	}

	/**
	 * Schedules the inactive-user reminder: BdcAlertApp receives the broadcast after the given
	 * number of seconds, with the stored "messagePush" text. A later call replaces the alarm.
	 */
	public static void schedulePush(Integer seconds) {
		if (seconds == null || seconds <= 0) {
			return;
		}
		Intent intent = new Intent(App.instance, BdcAlertApp.class);
		intent.putExtra("message", (String) getPreference("messagePush", "", 0));
		PendingIntent pending = PendingIntent.getBroadcast(App.instance, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarms = (AlarmManager) App.instance.getSystemService(Context.ALARM_SERVICE);
		alarms.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pending);
	}

	// ---- preferences ----

	static SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(App.instance);
	}

	/**
	 * Reads a preference. type: 0 String, 1 Integer, 2 Boolean, 3 Float, 4 Long; the default may
	 * be given as a String of that value (e.g. "604800" for an Integer).
	 */
	public static Object getPreference(String key, Object defaultValue, int type) {
		SharedPreferences prefs = preferences();
		String text = String.valueOf(defaultValue);
		switch (type) {
			case 1:
				return prefs.getInt(key, Integer.parseInt(text));
			case 2:
				return prefs.getBoolean(key, Boolean.parseBoolean(text));
			case 3:
				return prefs.getFloat(key, Float.parseFloat(text));
			case 4:
				return prefs.getLong(key, Long.parseLong(text));
			default:
				return prefs.getString(key, defaultValue == null ? null : text);
		}
	}

	/** Stores a preference with the same type codes as getPreference. */
	public static void writePreference(String key, Object value, int type) {
		SharedPreferences.Editor editor = preferences().edit();
		String text = String.valueOf(value);
		switch (type) {
			case 1:
				editor.putInt(key, Integer.parseInt(text));
				break;
			case 2:
				editor.putBoolean(key, Boolean.parseBoolean(text));
				break;
			case 3:
				editor.putFloat(key, Float.parseFloat(text));
				break;
			case 4:
				editor.putLong(key, Long.parseLong(text));
				break;
			default:
				editor.putString(key, value == null ? null : text);
		}
		editor.commit();
	}

	// ---- device state ----

	/** True when the active network is connected. */
	public static boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showKeyboard(Context context, View view) {
		if (view == null) {
			return;
		}
		view.requestFocus();
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideKeyboard(Context context, View view) {
		if (view == null) {
			return;
		}
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	// ---- phone ----

	/**
	 * Brazilian phone mask on the digits of the text: "(11) 9876-5432" for 10 digits, "(11) 98765-4321"
	 * for 11, partial forms while typing. Text with more than 11 digits is returned unchanged.
	 */
	public static String formatPhone(String text) {
		if (text == null) {
			return "";
		}
		String digits = text.replaceAll("\\D", "");
		int length = digits.length();
		if (length > 11) {
			return text;
		}
		if (length == 0) {
			return "";
		}
		if (length <= 2) {
			return "(" + digits;
		}
		String area = "(" + digits.substring(0, 2) + ") ";
		if (length <= 6) {
			return area + digits.substring(2);
		}
		int split = length == 11 ? 7 : 6;
		return area + digits.substring(2, split) + "-" + digits.substring(split);
	}

	/** Keeps the field formatted with formatPhone while the user types. */
	public static void applyPhoneMask(final EditText field) {
		field.addTextChangedListener(new TextWatcher() {
			boolean editing;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (editing) {
					return;
				}
				String formatted = formatPhone(s.toString());
				if (!formatted.equals(s.toString())) {
					editing = true;
					s.replace(0, s.length(), formatted);
					editing = false;
				}
			}
		});
	}

	/** A phone as digits only: area code plus 8 or 9 digits. */
	public static boolean isValidPhone(String digits) {
		return digits != null && digits.matches("\\d{10,11}");
	}

	// ---- checks ----

	/** Only digits, at least one. */
	public static boolean isNumeric(String text) {
		return text != null && text.matches("\\d+");
	}

	/** Null, empty or only spaces. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** The SMS code: exactly four digits. */
	public static boolean isValidPin(String code) {
		return code != null && code.matches("\\d{4}");
	}

	/** Letters, spaces and the marks . ' - only, starting with a letter. */
	public static boolean isValidName(String name) {
		return name != null && name.matches("\\p{L}[\\p{L} .'-]*");
	}

	/** Has a letter or digit and is not one character repeated (e.g. "aaa"). */
	public static boolean isValidText(String text) {
		return text != null && text.matches("(?s).*[\\p{L}\\p{N}].*") && !text.matches("(?s)(.)\\1*");
	}

	// ---- dates and numbers ----

	/** The date in the given pattern, or "" for null. */
	public static String formatDate(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/** The text read with the pattern, or null when it is null or does not fit. */
	public static Date parseDate(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.US).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** The same instant as UTC wall-clock time (the local time minus the device zone offset). */
	public static Date addOffset(Date date) {
		return new Date(date.getTime() - TimeZone.getDefault().getOffset(date.getTime()));
	}

	/** Milliseconds as "mm:ss", e.g. 65000 gives "01:05". */
	public static String formatTime(long millis) {
		long seconds = Math.max(0, millis) / 1000L;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** Metres as "850 m" below 1 km, else kilometres with one decimal, e.g. "12,3 km" in pt. */
	public static String formatDistance(double meters) {
		if (meters < 1000) {
			return Math.round(meters) + " m";
		}
		return String.format(Locale.getDefault(), "%.1f km", meters / 1000d);
	}

	/** Seconds as "25 min", "1 h 5 min" or "2 h". */
	public static String formatDuration(double seconds) {
		long minutes = Math.round(seconds / 60d);
		if (minutes < 60) {
			return minutes + " min";
		}
		return minutes % 60 == 0 ? minutes / 60 + " h" : minutes / 60 + " h " + minutes % 60 + " min";
	}

	/** The text for display: "" for null. */
	public static String formatValue(String value) {
		return value == null ? "" : value;
	}

	/** Rounded half up to the given number of decimals. */
	public static double round(double value, int places) {
		return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}

	/** Distance in metres between two points. */
	public static float distance(float latitude1, float longitude1, float latitude2, float longitude2) {
		float[] result = new float[1];
		Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, result);
		return result[0];
	}

	public static int dpToPx(float dp) {
		return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
	}

	// ---- images ----

	/** The image stored as bytes (PNG/JPEG), or null. */
	public static Bitmap decodeBitmap(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** The text drawn in the colour and pixel size given, on a transparent bitmap just its size. */
	public static Bitmap createTextBitmap(String text, int textSize, int color, boolean bold) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setFakeBoldText(bold);
		float baseline = -paint.ascent();
		int width = Math.max(1, (int) (paint.measureText(text) + 0.5f));
		int height = Math.max(1, (int) (baseline + paint.descent() + 0.5f));
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(text, 0, baseline, paint);
		return bitmap;
	}

	/** A copy of base with overlay drawn in its top right corner (e.g. a count badge). */
	public static Bitmap overlayBitmap(Bitmap base, Bitmap overlay) {
		Bitmap result = base.copy(Bitmap.Config.ARGB_8888, true);
		new Canvas(result).drawBitmap(overlay, result.getWidth() - overlay.getWidth(), 0, null);
		return result;
	}

	/**
	 * The payment icon of the card brand, "ic_pgto_" + brand in lower case (MASTERCARD uses
	 * ic_pgto_master, as the payment type does); the generic card icon for a brand without one.
	 */
	public static int brandIcon(CreditCard.CardBrand brand) {
		String name = brand == CreditCard.CardBrand.MASTERCARD ? "master" : String.valueOf(brand).toLowerCase(Locale.US);
		int id = App.instance.getResources().getIdentifier("ic_pgto_" + name, "drawable", App.instance.getPackageName());
		return id != 0 ? id : R.drawable.ic_pgto_cartao;
	}

	/** Plays the animation resource on the view. */
	public static void animateView(View view, Animation.AnimationListener listener, int animation, boolean fillAfter) {
		Animation anim = AnimationUtils.loadAnimation(view.getContext(), animation);
		anim.setAnimationListener(listener);
		anim.setFillAfter(fillAfter);
		view.startAnimation(anim);
	}

	// ---- favorites and recents ----

	/** The recent as an address; its "lat"/"lng" text (comma or dot decimals) becomes northEast. */
	public static GeocodeResult2 toAddress(FavoriteGroup recent) {
		GeocodeResult2 address = new GeocodeResult2();
		address.resultType = recent.type;
		address.displayName = recent.name;
		address.street = recent.address;
		address.streetNumber = recent.addressNumber;
		address.neighborhood = recent.neighborhood;
		address.locality = recent.city;
		address.stateCode = recent.state;
		address.northEast = new LatLng(Double.parseDouble(recent.lat.replace(",", ".")), Double.parseDouble(recent.lng.replace(",", ".")));
		return address;
	}

	/** A new, active favorite (not yet on the server) copied from a recent; kind 1 marks the copy. */
	public static Favorite toFavorite(FavoriteGroup recent) {
		Favorite favorite = new Favorite();
		favorite.type = recent.type;
		favorite.kind = 1;
		favorite.active = 1;
		favorite.status = Favorite.FavoriteStatus.ON;
		favorite.name = recent.name;
		favorite.address = recent.address;
		favorite.addressNumber = recent.addressNumber;
		favorite.complement = recent.complement;
		favorite.neighborhood = recent.neighborhood;
		favorite.city = recent.city;
		favorite.state = recent.state;
		favorite.reference = recent.reference;
		favorite.lat = recent.lat;
		favorite.lng = recent.lng;
		return favorite;
	}

	/** A recent of the same slot (type) copied from a favorite, used now. */
	public static FavoriteGroup toRecent(Favorite favorite) {
		FavoriteGroup recent = new FavoriteGroup();
		recent.type = favorite.type;
		recent.kind = favorite.type;
		recent.name = favorite.name;
		recent.address = favorite.address;
		recent.addressNumber = favorite.addressNumber;
		recent.complement = favorite.complement;
		recent.neighborhood = favorite.neighborhood;
		recent.city = favorite.city;
		recent.state = favorite.state;
		recent.reference = favorite.reference;
		recent.lat = favorite.lat;
		recent.lng = favorite.lng;
		recent.date = System.currentTimeMillis();
		return recent;
	}

	/** Runs the task once after the delay on a Timer of its own, which is cancelled afterwards. */
	public static void runOnce(final TimerTask task, long delay) {
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, delay);
	}
}
