package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * List fields start empty so callers can add without null checks. alertsEnabled, bookingEnabled
 * and ratingEnabled default to true, and every other flag defaults to false.
 */
public class Settings2 implements Serializable {

	private static final long serialVersionUID = 6504322L;
	public String region;
	public double latitude;
	public double longitude;
	public double radius;
	public double zoom;
	public String host;
	public double baseFare;
	public boolean vibrate;
	public boolean soundEnabled;
	public boolean notifications;
	public boolean cacheEnabled;
	public boolean cacheExpired;
	public String sourceServer;
	public String token;
	public String language;
	public boolean emailEnabled;
	public boolean smsEnabled;
  public boolean debug;
  public boolean firstRun;
	public boolean paused;
	public boolean autoRefresh;
	public double markerSize;
	public double accuracy;
	public boolean trackingEnabled;
	public boolean showTraffic;
	public List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
	public ArrayList<Itinerary> itineraries = new ArrayList<Itinerary>();
	public boolean alertsEnabled = true;
	public boolean mapEnabled;
	public boolean locationOnly;
	public boolean fullscreen;
	public ArrayList<Option> options = new ArrayList<Option>();
	public double tilt;
	public int version;
	public boolean pushEnabled;
	public double heading;
	public double speed;
	public boolean hideFares;
	public boolean showLegend;
  public boolean compact;
	public boolean forceUpdate;
	public boolean cancelAllowed;
	public boolean confirmed;
	public boolean offline;
	public boolean reviewRequired;
	public int retryCount;
	public ArrayList<Notice> notices = new ArrayList<Notice>();
	public ArrayList<CreditCard> cards = new ArrayList<CreditCard>();
	public ArrayList<Option2> choices = new ArrayList<Option2>();
	public boolean ready;
	public boolean loggedIn;
	public boolean showOnboarding;
	public boolean preloaded;
	public boolean soundOn;
	public boolean reshowOnboarding;
	public boolean locked;
	public boolean darkMode;
	public boolean bookingEnabled = true;
  public boolean ratingEnabled = true;
	public boolean initialized;
  public boolean rememberMe;
  public boolean useCache;
  public boolean sharing;
  public double threshold;
  public double minDistance;
  public int timeout;
  public boolean optIn;
  public double maxDistance;

	
	public Settings2(String host, String sourceServer) {
		this.host = host;
		this.sourceServer = sourceServer;
		// mapEnabled comes from the "mapHere" preference, with false passed as the default and the
		// result cast to boolean.
		this.mapEnabled = (boolean)AppUtils.getPreference("mapHere", false, 2);
	}
	
	/**
	 * Leaves host and sourceServer null and mapEnabled false.
	 */
	public Settings2(){}


	/**
	 * Appends without checking for an existing entry with the same code, so duplicates accumulate.
	 */
	public void addEntry(int code, int value, PaymentMethod.PaymentType type, int factor, int installments) {
		paymentMethods.add(new PaymentMethod(code, value, type, factor, installments));
	}
}
