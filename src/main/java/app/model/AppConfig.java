package app.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Local configuration of the device: the Config row (ConfigDao), the "conf-pref" demo flags and
 * the device id (AppSetup). Held in App.session.config.
 */
public class AppConfig implements Serializable {

	private static final long serialVersionUID = 3310721L;

	/**
	 * App language. Stored in Config.language by ordinal and matched by name against the device
	 * language code; the ordinal picks the reply message key (D, D1, D2).
	 */
	public enum Mode {
		pt,
		en,
		es
	}

	/** Labels of the languages, in Mode order (R.array.menu_language). */
	public static CharSequence[] languages;

	public String initializationVector;
	public String deviceId;
	public double latitude;
	public double longitude;
	public Date lastFavoriteSync;
	public Mode language;
	public String payment;
	public String business;
	public int discount;
	public String theme;
	public int version;
	public boolean syncRecent;

	/** Demo overlays, "1" once shown and "0" before. */
	public String demoMain;
	public String demoEdit;
	public String demoFav;
	public String demoSolicitation;
	public String demoLogin;

	public String keepConnected;
	public String locationName;
	public boolean locationReady;
	/** "1" checks the location services when the map first starts. */
	public String checkServices = "1";

	public boolean nearbyTaxisEnabled;
	public boolean placesEnabled;
	public boolean searchEnabled;
	public boolean settingsDisabled;
	public boolean clearEstimateOnEdit;
	public boolean skipPaymentCheck;
	public boolean skipRouteState;
	public boolean voucherCredentialsOptional;

	/**
	 * Key text of the local cipher (LocationTracker), made from the device id; the
	 * initialization vector is the other half.
	 */
	public String getKey() {
		return deviceId == null ? "" : deviceId;
	}
}
