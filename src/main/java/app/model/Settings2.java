/*
 * Serializable store of map, fare and feature settings, kept as public fields with Java defaults.
 * Only alertsEnabled, bookingEnabled and ratingEnabled start true, and every list starts empty so
 * callers can append to it at once. The two-argument constructor records the host and source
 * server and reads the map preference. addPaymentMethod appends one PaymentMethod to
 * paymentMethods.
 */
package app.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

public class Settings2 implements Serializable {

	/**
	 * A fixed serialVersionUID keeps previously saved settings loadable across compatible changes;
	 * changing it makes them unreadable.
	 */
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
	/**
	 * paymentMethods and the other lists (itineraries, restrictions, requiredFields, cards,
	 * cancelReasons) start empty, not null, after either constructor.
	 */
	public List<PaymentMethod> paymentMethods = new ArrayList<PaymentMethod>();
	public ArrayList<Itinerary> itineraries = new ArrayList<Itinerary>();
	/**
	 * One of only three booleans that default to true; every other boolean begins false.
	 */
	public boolean alertsEnabled = true;
	public boolean mapEnabled;
	public boolean locationOnly;
	public boolean fullscreen;
	public ArrayList<Option> restrictions = new ArrayList<Option>();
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
	public ArrayList<Notice> requiredFields = new ArrayList<Notice>();
	public ArrayList<CreditCard> cards = new ArrayList<CreditCard>();
	public ArrayList<Option2> cancelReasons = new ArrayList<Option2>();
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

	/** Login "CP" values (LoginController) and area prices (PriceResponseHandler). */
	public String apiKey;
	public String code;
	public String parameters;
	public String baseUrl;
	public String route;
	public int timerSeconds;
	public int paypalStatus;
	public int minCarYear;
	public int vehicleYearMode;
	public double kmRate;
	public double kmRateFlag2;
	public double kmRateSpecial;
	public double kmFormula;
	public double startFare;
	public double baseFareFlag2;
	public double baseFareSpecial;
	public double hourRate;
	public double minimumValue;
	public double minimumDiscountValue;
	public double closedValueDiscount;
	public double rangeThreshold;
	public double fareMode;
	public double flag1;
	public double flag2;
	public double template;
	public double closeValueAmount;

	/** Feature switches; applyFlags sets them from the server's hex mask. */
	public boolean newInterface;
	public boolean paypalEnabled;
	public boolean routingEnabled;
	public boolean cabe;
	public boolean chatEnabled;
	public boolean showDemo;
	public boolean cardsRequired;
	public boolean useAutocompleteField;
	public boolean useNewPayments;
	public boolean useItinerary;
	public boolean useClosedValue;
	public boolean usePromotionalCode;
	public boolean useRequiredFields;
	public boolean requireDestination;
	public boolean requireDestinationForVoucher;
	public boolean requireNeighborhood;
	public boolean acceptsDashInNumber;
	public boolean alternateDestinationHint;
	public boolean skipDefaultPayment;
	public boolean clearAddressDetails;
	public boolean hideReference;
	public boolean altLabels;
	public boolean estimateDistance;
	public boolean showEstimate;
	public boolean passengerPayment;
	public boolean carTypes;
	public boolean moreCarTypes;
	public boolean hideNormalCar;
	public boolean hideYellowIcon;
	public boolean showTaxi2, showTaxi3, showTaxi4, showTaxi5, showTaxiButton;
	public boolean showCardMenu;
	public boolean showDiscountButton;
	public boolean showRouteOnStart;
	public boolean showDispatchMap;
	public boolean showMap;
	public boolean showOptions;
	public boolean showVehicles;
	public boolean routeByCoordinates;
	public boolean pollEnabled;
	public boolean hereFallback;
	public boolean disableFitBounds;
	public boolean directRequest;
	public boolean directSolicitation;
	public boolean quickSolicitation;
	public boolean scheduleLocked;
	public boolean hoursLocked;
	public boolean serviceHours;
	public boolean addressMode;
	public boolean fareEnabled;
	public boolean tripAllowed;
	public boolean costCenterEnabled;
	public boolean closeValueEnabled;
	public boolean closeValueAllowed;
	public boolean hintsEnabled;
	public boolean waypointsEnabled;
	public boolean featureBit4, featureBit5, featureBit7, featureBit10, featureBit12, featureBit17, featureBit19,
			featureBit21, featureBit22, featureBit24, featureBit25, featureBit58, featureBit67;

	
	/**
	 * Reads the "mapHere" preference with false as the default. The returned Object is cast and
	 * unboxed to boolean, so it must come back as a non-null Boolean or the constructor throws.
	 */
	public Settings2(String host, String sourceServer) {
		this.host = host;
		this.sourceServer = sourceServer;
		this.mapEnabled = (boolean)AppUtils.getPreference("mapHere", false, 2);
	}
	
	/**
	 * Leaves host, sourceServer and mapEnabled at their defaults and skips the preference read.
	 */
	public Settings2(){}


	/**
	 * Appends without checking for duplicates, so the list keeps call order and repeated codes;
	 * the five values go straight to the PaymentMethod constructor.
	 */
	public void addPaymentMethod(int code, int value, PaymentMethod.PaymentType type, int factor, int installments) {
		paymentMethods.add(new PaymentMethod(code, value, type, factor, installments));
	}
}
