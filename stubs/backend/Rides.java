/*
 * Part of the stand-in for the app's back end (see StandInServer, Backend): the ride operations
 * that app.address.controller.DispatchController posts, plus area data (tariffs, payment methods,
 * restrictions, cancel reasons), nearby vehicles, companies, radio centrals and cards. Dispatching
 * to a driver is a server that commands other machines and is not rebuilt: a getInfoDispatch
 * moves a ride one state on once its state has been shown, at most once in 3 s (A awaiting -> T driver assigned, car near the pickup -> P on board ->
 * Z finished, or ZP awaiting payment -> ZA paid -> Z for methods paid in the app); N when no driver
 * is free. Cancel, renew, on-board, payment and radio change it as sent.
 */
package backend;

import static backend.Backend.c;
import static backend.Backend.code;
import static backend.Backend.str;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.Backend.Account;
import backend.Backend.Card;

public final class Rides {

	public static final class Driver {
		public String name, brand, model, plate, phone, category, car;
		public double lat, lng;
		public Ride ride;
		public final List<Float> ratings = new ArrayList<>();

		public String average() {
			float sum = 0;
			for (float r : ratings)
				sum += r;
			return ratings.isEmpty() ? "" : String.format(Locale.ROOT, "%.1f", sum / ratings.size());
		}
	}

	public static final class Message {
		public long id, rideId;
		public String text;
		public Date date;
		/** 1 = the passenger, 2 = the driver, 3 = the central. */
		public int origin;
	}

	public static final class Ride {
		public long id;
		public Account account;
		/** The request as the app sent it (getTaxiPost keys). */
		public Map<String, Object> request;
		public String status, payform, cardId = "", radioId, comment;
		public Driver driver;
		public double lat, lng, destLat = Double.NaN, destLng = Double.NaN, carLat, carLng, price;
		public Date created, scheduled, gps, arrival;
		public boolean paid, removed;
		/** Whether the app has been shown the current status (only then does a poll move it on). */
		public boolean seen;
		/** When the ride last moved on by a poll (ms). */
		public long stepped;
		public String paidValue;
		public float rating;
		public int cancelReason;

		/** Requested for a later time (an immediate request carries the time it was made). */
		boolean isScheduled() {
			return scheduled != null && scheduled.after(created);
		}
		public final List<Message> messages = new ArrayList<>();
	}

	static final List<String> CLOSED = Arrays.asList("Z", "ZA", "C", "Q");

	final Backend b;
	public final List<Driver> drivers = new ArrayList<>();
	public final List<Ride> list = new ArrayList<>();
	/** The positions mailed by sendLocationEmail: {recipients as typed, sender's e-mail, "lat,lng"}. */
	public final List<String[]> locationMails = new ArrayList<>();
	long nextRide = 1001, nextMessage = 1, nextCard = 1;

	Rides(Backend b) {
		this.b = b;
		int n = 101;
		for (String[] e : b.entries("drivers")) {
			Driver d = new Driver();
			d.name = e[0];
			d.brand = e[1];
			d.model = e[2];
			d.plate = e[3];
			d.phone = e[4];
			d.category = e[5];
			d.lat = Double.parseDouble(e[6]);
			d.lng = Double.parseDouble(e[7]);
			d.car = String.valueOf(n++);
			drivers.add(d);
		}
	}

	/** The ride with this id, or null. */
	public synchronized Ride ride(long id) {
		for (Ride r : list)
			if (r.id == id)
				return r;
		return null;
	}

	static double coord(Object o) {
		String s = str(o).trim().replace(',', '.');
		try {
			return s.isEmpty() ? Double.NaN : Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	static String comma(double v) {
		return Double.isNaN(v) ? "" : String.format(Locale.ROOT, "%.6f", v).replace('.', ',');
	}

	static String point(double v) {
		return Double.isNaN(v) ? "" : String.format(Locale.ROOT, "%.6f", v);
	}

	Ride ride(Map<String, Object> body, Account a) {
		try {
			Ride r = ride(Long.parseLong(str(body.get("sCorridaId")).trim()));
			return r != null && r.account == a ? r : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	Object call(String op, Map<String, Object> body) {
		Account a = b.sessionAccount(body);
		switch (op) {
			case "getAreaInfo": return areaInfo(body, a);
			case "getVtrsPerimeter": return vehicles(body);
			case "getFormaPgtoList": {
				Map<String, Object> m = code(1, "ok");
				m.put("result", payments(a));
				return m;
			}
			case "discountAllowed": {
				String[] center = b.setting("discount.center").split(",");
				double radius = b.number("discount.radiusKm") * 1000;
				boolean allowed = true;
				for (String k : new String[]{"Origin", "Destination"}) {
					double lat = coord(body.get("sLat" + k)), lng = coord(body.get("sLng" + k));
					if (!Double.isNaN(lat) && Geo.distance(lat, lng, Double.parseDouble(center[0]), Double.parseDouble(center[1])) > radius)
						allowed = false;
				}
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("returnCode", 200);
				m.put("description", allowed ? "OK" : "Essa região solicitada não permite desconto!");
				m.put("discountAllowed", allowed);
				return m;
			}
			case "getListBusiness": return businesses(body);
			case "getListCompanyCC": {
				List<Object> out = new ArrayList<>();
				for (String cc : b.setting("company." + str(body.get("sCompanyID")).trim() + ".costCentres").split(","))
					if (!cc.isEmpty() && Geo.fold(cc).contains(Geo.fold(str(body.get("sName")))))
						out.add(one("NameCC", cc.trim()));
				return one("getListCompanyCCResult", out);
			}
			case "getListCompanyCCContract": {
				List<Object> out = new ArrayList<>();
				// contracts only for a cost centre of the company
				boolean known = false;
				for (String cc : b.setting("company." + str(body.get("sCompanyID")).trim() + ".costCentres").split(","))
					known |= !cc.isEmpty() && cc.trim().equals(str(body.get("sCostCenter")).trim());
				for (String ct : b.setting("contracts").split(","))
					if (known && !ct.isEmpty() && Geo.fold(ct).contains(Geo.fold(str(body.get("sName")))))
						out.add(one("NameCCContract", ct.trim()));
				return one("getListCompanyCCContractResult", out);
			}
			case "validateVoucher": return voucher(body);
			case "lstRadio": {
				List<Object> out = new ArrayList<>();
				for (String[] e : b.entries("radios")) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("Id", Integer.parseInt(e[0]));
					m.put("Nome", e[1]);
					m.put("Numero", e[2]);
					out.add(m);
				}
				Map<String, Object> m = code(1, "ok");
				m.put("result", out);
				return m;
			}
			case "sendLocationEmail": {
				if (a == null)
					return code(4, "session");
				double lat = coord(body.get("sLat")), lng = coord(body.get("sLng"));
				Geo.Street s = Double.isNaN(lat) ? null : b.geo.nearest(lat, lng);
				locationMails.add(new String[]{str(body.get("sEmail")), a.email, point(lat) + "," + point(lng)});
				System.out.println("[standin] e-mail to " + str(body.get("sEmail")) + ": " + a.name + " is at "
						+ point(lat) + "," + point(lng) + (s == null ? "" : " (" + s.formatted() + ")"));
				return code(1, "ok");
			}
			case "setCredicard": return addCard(body, a);
			case "setCredicardRemove": {
				if (a == null)
					return card(code(4, "session"), null);
				Card card = card(a, str(body.get("sUserCardIdentifier")));
				if (card == null)
					return card(code(3, "not_found"), null);
				a.cards.remove(card);
				return card(code(1, "ok"), null);
			}
			case "getTaxiPost": return request(body, a);
			case "getLastOS":
			case "getInfoLastDispatch": {
				if (a == null)
					return c(4, "session");
				Ride found = null;
				if (str(body.get("sCorridaId")).trim().isEmpty()) {
					// a ride paid in the app (ZA) is still followed, for the rating it leads to
					for (Ride r : list)
						if (r.account == a && (!CLOSED.contains(r.status) || r.status.equals("ZA")) && !r.removed)
							found = r;
				} else {
					found = ride(body, a);
				}
				Map<String, Object> m = c(found == null ? 3 : 1, found == null ? "not_found" : "ok");
				m.put("V", found == null ? "" : String.valueOf(found.id));
				return m;
			}
			case "getInfoDispatch": return info(body, a);
			case "getLastCorrida": return history(a);
			default: return change(op, body, a);
		}
	}

	static Map<String, Object> one(String key, Object value) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put(key, value);
		return m;
	}

	// ---- area, vehicles, companies ----

	boolean served(double lat, double lng) {
		String[] center = b.setting("area.center").split(",");
		return !Double.isNaN(lat) && Geo.distance(lat, lng, Double.parseDouble(center[0]), Double.parseDouble(center[1]))
				<= b.number("area.radiusKm") * 1000;
	}

	List<Object> payments(Account a) {
		List<Object> out = new ArrayList<>();
		for (String[] e : b.entries("payments")) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("sigla", e[0]);
			m.put("descricao", e[1]);
			// the discount options (%) the method offers, each with its details line
			List<String> modes = new ArrayList<>(), details = new ArrayList<>();
			for (String[] d : b.entries("discounts"))
				for (int k = 1; d[0].equals(e[0]) && k < d.length; k++) {
					modes.add(d[k]);
					details.add(d[k].equals("0") ? "" : d[k] + "% de desconto na tarifa");
				}
			m.put("offTypeModes", modes);
			m.put("offTypeNodesDetails", details);
			m.put("paymentList", e[0].equals("CS") && a != null ? one("CL", b.cardList(a, true)) : null);
			out.add(m);
		}
		return out;
	}

	List<Object> idNameList(String key, String... names) {
		List<Object> out = new ArrayList<>();
		for (String[] e : b.entries(key)) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put(names[0], Integer.parseInt(e[0]));
			m.put(names[1], e[1]);
			if (names.length > 2)
				m.put(names[2], e.length > 2 ? e[2] : "");
			out.add(m);
		}
		return out;
	}

	Map<String, Object> areaInfo(Map<String, Object> body, Account a) {
		if (!served(coord(body.get("sLat")), coord(body.get("sLng"))))
			return code(-1, "no_data");
		boolean executive = str(body.get("sTypeCar")).equals("3");
		Map<String, Object> config = new LinkedHashMap<>();
		config.put("Bandeira1", b.number(executive ? "fare.executiveKm" : "fare.km"));
		config.put("Bandeira2", b.number("fare.km2"));
		config.put("Bandeirada", b.number(executive ? "fare.executiveStart" : "fare.start"));
		config.put("FormulaKM", b.number("fare.kmFormula"));
		config.put("ValorMin", b.number("fare.min"));
		config.put("ValorMinOffType", b.number("fare.minOffType"));
		config.put("ValorHora", b.number("fare.hour"));
		config.put("ValorMinDiscount", b.number("fare.minDiscount"));
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("Parametros", b.featureMask());
		result.put("AreaInfo", one("Config", config));
		result.put("Restricoes", idNameList("restrictions", "Id", "Nome", "Restricao"));
		result.put("MinCarYear", (int) b.number("minCarYear"));
		result.put("CamposObrigatorios", new ArrayList<>());
		result.put("FormaPgtoList", payments(a));
		result.put("MotivoCancelamentoList", idNameList("cancelReasons", "id", "descricao"));
		Map<String, Object> m = code(1, "ok");
		m.put("result", result);
		return m;
	}

	List<Object> vehicles(Map<String, Object> body) {
		double lat = coord(body.get("sLat")), lng = coord(body.get("sLng"));
		List<Object> out = new ArrayList<>();
		for (Driver d : drivers)
			if (d.ride == null && !Double.isNaN(lat) && Geo.distance(lat, lng, d.lat, d.lng) <= b.number("vehicleRadiusKm") * 1000) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("CodTit", d.car);
				m.put("Lat", comma(d.lat));
				m.put("Lng", comma(d.lng));
				m.put("Status", d.category);
				out.add(m);
			}
		return out;
	}

	List<Object> businesses(Map<String, Object> body) {
		List<Object> out = new ArrayList<>();
		String name = Geo.fold(str(body.get("sName")).trim());
		for (String[] e : b.entries("companies"))
			if (Geo.fold(e[1]).contains(name)) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("C", e[0]);
				m.put("F", e[1]);
				out.add(m);
			}
		if (out.isEmpty())
			for (int lang = 0; lang < 3; lang++) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("C", "0");
				m.put("F", Backend.msg("not_found", lang));
				out.add(m);
			}
		return out;
	}

	/** validateVoucher {sCode}: a company code answers the company and its required fields. */
	Map<String, Object> voucher(Map<String, Object> body) {
		String code = str(body.get("sCode")).trim();
		Map<String, Object> m = new LinkedHashMap<>();
		for (String[] e : b.entries("companies"))
			if (e[0].equals(code)) {
				List<Object> fields = new ArrayList<>();
				for (String[] f : b.entries("company." + code + ".requiredFields")) {
					Map<String, Object> field = new LinkedHashMap<>();
					field.put("Id", Integer.parseInt(f[0]));
					field.put("Nome", f[1]);
					field.put("Valor", f.length > 2 ? f[2] : "");
					fields.add(field);
				}
				m.put("C", "1");
				m.put("F", e[1]);
				m.put("W", fields.isEmpty() ? "0" : "1");
				m.put("CamposObrigatorios", fields);
				return m;
			}
		m.put("C", "0");
		m.put("F", Backend.msg("wrong_code", 0));
		m.put("W", "0");
		m.put("CamposObrigatorios", new ArrayList<>());
		return m;
	}

	// ---- cards (kept as sent, number masked, nothing charged) ----

	static Card card(Account a, String id) {
		for (Card card : a.cards)
			if (card.id.equals(id))
				return card;
		return null;
	}

	static Map<String, Object> card(Map<String, Object> m, Card card) {
		Map<String, Object> c = null;
		if (card != null) {
			c = new LinkedHashMap<>();
			c.put("creditCardBrand", card.brand);
			c.put("creditCardName", card.name);
			c.put("maskedCreditCardNumber", card.maskedNumber);
			c.put("userCardIDentifier", card.id);
		}
		m.put("eStoneCard", c);
		return m;
	}

	static boolean luhn(String number) {
		int sum = 0;
		for (int k = 0; k < number.length(); k++) {
			int d = number.charAt(number.length() - 1 - k) - '0';
			if (k % 2 == 1)
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			sum += d;
		}
		return sum % 10 == 0;
	}

	/** setCredicard: a valid number (13-19 digits, check digit), a 3-4 digit CVV and an expiry not past is kept. */
	Map<String, Object> addCard(Map<String, Object> body, Account a) {
		if (a == null)
			return card(code(4, "session"), null);
		String number = Backend.digits(str(body.get("sCardNumber")));
		String[] expiry = str(body.get("sExpiry")).split("/");
		Calendar now = Calendar.getInstance();
		int month, year;
		try {
			month = Integer.parseInt(expiry[0].trim());
			year = Integer.parseInt(expiry[1].trim());
		} catch (Exception e) {
			return card(code(2, "invalid"), null);
		}
		year = year < 100 ? 2000 + year : year;
		if (number.length() < 13 || number.length() > 19 || !luhn(number) || !str(body.get("sCvv")).matches("\\d{3,4}") || month < 1 || month > 12
				|| year * 12 + month < now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1)
			return card(code(2, "invalid"), null);
		Card card = new Card();
		card.id = "C" + (nextCard++);
		card.name = str(body.get("sCardName"));
		card.brand = (int) Backend.parse(str(body.get("sBrand")), 0);
		card.maskedNumber = "**** **** **** " + number.substring(number.length() - 4);
		card.expiryMonth = month;
		card.expiryYear = year;
		card.sent = new LinkedHashMap<>(body);
		card.sent.remove("sCvv");
		card.sent.put("sCardNumber", card.maskedNumber);
		a.cards.add(card);
		return card(code(1, "ok"), card);
	}

	// ---- rides ----

	/** Whether the account has a ride not yet closed. */
	synchronized boolean hasOpen(Account a) {
		for (Ride r : list)
			if (r.account == a && !CLOSED.contains(r.status) && !r.removed)
				return true;
		return false;
	}

	/** getTaxiPost: a new ride (V = its id), or LIMIT_EXCEEDED while the account has one open. */
	Map<String, Object> request(Map<String, Object> body, Account a) {
		if (a == null)
			return c(4, "session");
		for (Ride r : list)
			if (r.account == a && !CLOSED.contains(r.status)) {
				Map<String, Object> m = c(2, "invalid");
				m.put("D", "LIMIT_EXCEEDED");
				m.put("D1", "LIMIT_EXCEEDED");
				m.put("D2", "LIMIT_EXCEEDED");
				m.put("V", "");
				return m;
			}
		Ride r = new Ride();
		r.lat = coord(body.get("sLatitude"));
		r.lng = coord(body.get("sLongitude"));
		if (Double.isNaN(r.lat) || Double.isNaN(r.lng)) {
			Map<String, Object> m = c(2, "invalid");
			m.put("V", "");
			return m;
		}
		r.id = nextRide++;
		r.account = a;
		r.request = body;
		r.destLat = coord(body.get("sDestinationLatitude"));
		r.destLng = coord(body.get("sDestinationLongitude"));
		r.payform = str(body.get("sPayformCode"));
		r.cardId = str(body.get("sCardUserId"));
		r.created = new Date();
		r.scheduled = Backend.parseDate(str(body.get("sScheduledDate")));
		r.status = r.isScheduled() ? "S" : "A";
		list.add(r);
		Map<String, Object> m = c(1, "ok");
		m.put("V", String.valueOf(r.id));
		return m;
	}

	void free(Ride r, double lat, double lng) {
		if (r.driver == null)
			return;
		r.driver.lat = lat;
		r.driver.lng = lng;
		r.driver.ride = null;
	}

	/** Moves a ride one state on (see the top comment). */
	void advance(Ride r) {
		Date now = new Date();
		switch (r.status) {
			case "S":
				if (!r.scheduled.after(now))
					r.status = "A";
				break;
			case "":
			case "A":
			case "B":
				Driver best = null;
				for (Driver d : drivers)
					if (d.ride == null && (best == null
							|| Geo.distance(r.lat, r.lng, d.lat, d.lng) < Geo.distance(r.lat, r.lng, best.lat, best.lng)))
						best = d;
				if (best == null) {
					r.status = "N";
					break;
				}
				r.driver = best;
				best.ride = r;
				double far = Geo.distance(r.lat, r.lng, best.lat, best.lng), f = far > 300 ? 300 / far : 1;
				r.carLat = r.lat + (best.lat - r.lat) * f;
				r.carLng = r.lng + (best.lng - r.lng) * f;
				r.arrival = new Date(now.getTime() + Math.round(Geo.distance(r.lat, r.lng, r.carLat, r.carLng) / (b.geo.speedKmh / 3.6)) * 1000);
				r.status = "T";
				break;
			case "T":
				r.carLat = r.lat;
				r.carLng = r.lng;
				r.status = "P";
				break;
			case "P":
				boolean dest = !Double.isNaN(r.destLat) && !Double.isNaN(r.destLng);
				r.carLat = dest ? r.destLat : r.lat;
				r.carLng = dest ? r.destLng : r.lng;
				free(r, r.carLat, r.carLng);
				r.price = fare(r);
				r.status = Arrays.asList(b.setting("payInApp").split(",")).contains(r.payform) ? "ZP" : "Z";
				break;
			case "ZR":
				r.status = "ZP";
				break;
			case "ZA":
				r.status = "Z";
				break;
			default:
		}
	}

	/**
	 * A closed price as sent, else start + km x tariff over the straight line, at least the minimum,
	 * less the discount sent (sDiscount, %).
	 */
	double fare(Ride r) {
		Map<String, Object> q = r.request;
		if (str(q.get("sClosePrice")).equals("1") && !Double.isNaN(coord(q.get("sEstimatedValue"))))
			return coord(q.get("sEstimatedValue"));
		boolean executive = str(q.get("sTypeCar")).equals("3");
		double km = Double.isNaN(r.destLat) ? 0 : Geo.distance(r.lat, r.lng, r.destLat, r.destLng) / 1000;
		double price = b.number(executive ? "fare.executiveStart" : "fare.start") + km * b.number(executive ? "fare.executiveKm" : "fare.km");
		double discount = coord(q.get("sDiscount"));
		price = Math.max(price, b.number("fare.min")) * (discount > 0 ? (100 - discount) / 100 : 1);
		return Math.round(price * 100) / 100.0;
	}

	List<Object> messages(Ride r, long after) {
		List<Object> out = new ArrayList<>();
		for (Message msg : r.messages)
			if (msg.id > after) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("_mi", msg.id);
				m.put("_ci", msg.rideId);
				m.put("_m", msg.text);
				m.put("_dh", Backend.date(msg.date));
				m.put("_mo", msg.origin);
				out.add(m);
			}
		return out;
	}

	static long number(Object o) {
		try {
			return Long.parseLong(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** getInfoDispatch {sOS, sLastMessageId}: the ride after one step, with the messages newer than sent. */
	Map<String, Object> info(Map<String, Object> body, Account a) {
		Map<String, Object> m = new LinkedHashMap<>();
		Ride r = a == null ? null : ride(number(body.get("sOS")));
		if (r == null || r.account != a) {
			m.put("errorNumber", a == null ? "4" : "3");
			m.put("erro", Backend.msg(a == null ? "session" : "not_found", 0));
			return m;
		}
		if (r.seen && System.currentTimeMillis() - r.stepped >= 3000) {
			advance(r);
			r.stepped = System.currentTimeMillis();
		}
		r.seen = true;
		r.gps = new Date();
		Map<String, Object> q = r.request;
		Driver d = r.driver;
		boolean car = d != null && !CLOSED.contains(r.status) || "ZP".equals(r.status) || "ZR".equals(r.status);
		m.put("errorNumber", "1");
		m.put("erro", "");
		m.put("numCham", String.valueOf(r.id));
		m.put("businessName", company(str(q.get("sAccountCode"))));
		m.put("coopName", b.setting("coopName"));
		m.put("passenger", str(q.get("sPassengerName")));
		m.put("address", str(q.get("sAddress")));
		m.put("addressNumber", str(q.get("sNumber")));
		m.put("addressComplement", str(q.get("sComplement")));
		m.put("neighborhood", str(q.get("sNeighborhood")));
		m.put("city", str(q.get("sCity")));
		m.put("state", str(q.get("sState")));
		m.put("reference", str(q.get("sReference")));
		m.put("phone_1", r.account.cellphone);
		m.put("phone_2", "");
		m.put("cellphone", str(q.get("sCellphone")));
		m.put("userName", r.account.name);
		m.put("voucher", str(q.get("sVoucherCode")));
		m.put("payment", r.payform);
		m.put("cc", str(q.get("sRequiredField")));
		m.put("registration", d == null ? "" : d.car);
		// a scheduled ride waiting for its time is awaiting (A) with prog S, which the screen shows as scheduled
		m.put("flgStatus", r.status.equals("S") ? "A" : r.status);
		m.put("previsionDate", r.isScheduled() ? Backend.date(r.scheduled) : r.arrival == null ? "" : Backend.date(r.arrival));
		m.put("solicityDate", Backend.date(r.created));
		m.put("pA", r.arrival == null ? "" : String.valueOf(Math.max(0, (r.arrival.getTime() - r.created.getTime()) / 60000)));
		m.put("time", r.arrival == null ? "" : Geo.durationText(Math.max(0, (r.arrival.getTime() - System.currentTimeMillis()) / 1000)));
		m.put("titulo", d == null ? "" : d.car);
		m.put("lat", point(r.lat));
		m.put("lng", point(r.lng));
		m.put("driversName", d == null ? "" : d.name);
		m.put("coopPhone", b.setting("coopPhone"));
		m.put("m_phone_1", d == null ? "" : d.phone);
		m.put("prog", r.isScheduled() ? "S" : "");
		m.put("driverProfile", "");
		m.put("price", r.price == 0 ? "" : String.format(Locale.ROOT, "%.2f", r.price));
		m.put("destiny", str(q.get("sDestination")));
		m.put("formapgto", r.payform);
		m.put("avaliacaoMedia", d == null ? "" : d.average());
		m.put("dataGPS", Backend.date(r.gps));
		m.put("latVtr", car ? comma(r.carLat) : "");
		m.put("lngVtr", car ? comma(r.carLng) : "");
		m.put("corridaMensagemList", messages(r, number(body.get("sLastMessageId"))));
		Map<String, Object> info = new LinkedHashMap<>();
		info.put("marca", d == null ? "" : d.brand);
		info.put("modelo", d == null ? "" : d.model);
		info.put("placa", d == null ? "" : d.plate);
		m.put("carInfo", info);
		m.put("userCardIDentifier", r.cardId);
		m.put("latDestiny", point(r.destLat));
		m.put("lngDestiny", point(r.destLng));
		return m;
	}

	String company(String code) {
		for (String[] e : b.entries("companies"))
			if (e[0].equals(code))
				return e[1];
		return "";
	}

	/** getLastCorrida: the account's rides not removed, newest first. */
	List<Object> history(Account a) {
		List<Object> out = new ArrayList<>();
		for (Ride r : list) {
			if (r.account != a || r.removed)
				continue;
			Map<String, Object> q = r.request, m = new LinkedHashMap<>();
			m.put("errorNumber", "1");
			m.put("corridaId", String.valueOf(r.id));
			m.put("address", str(q.get("sAddress")));
			m.put("addressNumber", str(q.get("sNumber")));
			m.put("neighborhood", str(q.get("sNeighborhood")));
			m.put("city", str(q.get("sCity")));
			m.put("reference", str(q.get("sReference")));
			m.put("solicityDate", Backend.date(r.created));
			m.put("previsionDate", r.isScheduled() ? Backend.date(r.scheduled) : r.arrival == null ? "" : Backend.date(r.arrival));
			m.put("erro", "");
			m.put("prog", r.isScheduled() ? "S" : "");
			m.put("rating", Math.round(r.rating));
			m.put("formapgto", r.payform);
			m.put("avaliacaoMedia", r.driver == null ? "" : r.driver.average());
			m.put("destiny", str(q.get("sDestination")));
			m.put("flgStatus", r.status);
			m.put("lat", point(r.lat));
			m.put("lng", point(r.lng));
			out.add(0, m);
		}
		return out;
	}

	/** The operations that change a ride as sent. */
	Object change(String op, Map<String, Object> body, Account a) {
		boolean keyed = op.equals("setRadio") || op.equals("setCredicardChange");
		if (!Arrays.asList("setCancelDispatch", "setDispatchStatusRenew", "setDispatchTripulado", "setRemoveDispatch",
				"setRating", "setDispatchMessage", "setPayment", "setCredicardPayment", "setRadio", "setCredicardChange").contains(op))
			return null;
		if (a == null)
			return keyed ? code(4, "session") : withV(c(4, "session"), "");
		Ride r = ride(body, a);
		if (r == null)
			return keyed ? code(3, "not_found") : withV(c(3, "not_found"), "");
		boolean ok;
		String was = r.status;
		switch (op) {
			case "setCancelDispatch":
				ok = !CLOSED.contains(r.status) && !r.status.equals("P") && !r.status.startsWith("Z");
				if (ok) {
					free(r, r.carLat, r.carLng);
					r.cancelReason = (int) number(body.get("sReasonId"));
					r.status = "C";
				}
				break;
			case "setDispatchStatusRenew":
				ok = r.status.equals("N");
				if (ok)
					r.status = "A";
				break;
			case "setDispatchTripulado":
				ok = r.status.equals("T") || r.status.equals("P");
				if (ok) {
					r.carLat = r.lat;
					r.carLng = r.lng;
					r.status = "P";
				}
				break;
			case "setRemoveDispatch":
				ok = CLOSED.contains(r.status);
				r.removed |= ok;
				break;
			case "setRating":
				ok = (r.status.equals("P") || r.status.equals("Z") || r.status.equals("ZA")) && r.rating == 0;
				if (ok) {
					r.rating = (float) Backend.parse(str(body.get("sRating")), 0);
					r.comment = str(body.get("sComment"));
					if (r.driver != null)
						r.driver.ratings.add(r.rating);
				}
				break;
			case "setDispatchMessage": {
				ok = !CLOSED.contains(r.status);
				if (ok) {
					Message msg = new Message();
					msg.id = nextMessage++;
					msg.rideId = r.id;
					msg.text = str(body.get("sMessage"));
					msg.date = new Date();
					msg.origin = 1;
					r.messages.add(msg);
				}
				Map<String, Object> m = c(ok ? 1 : 2, ok ? "ok" : "invalid");
				m.put("M", messages(r, number(body.get("sLastMessageId"))));
				return m;
			}
			case "setPayment":
				ok = r.status.equals("ZP") || r.status.equals("ZR");
				if (ok && str(body.get("sPayform")).equals("ZR")) {
					r.status = "ZR";
				} else if (ok) {
					r.paid = true;
					r.paidValue = str(body.get("sValue"));
					r.status = "ZA";
				}
				break;
			case "setCredicardPayment":
				ok = r.status.equals("ZP") && card(a, str(body.get("sUserCardIdentifier"))) != null;
				if (ok) {
					r.cardId = str(body.get("sUserCardIdentifier"));
					r.paid = true;
					r.paidValue = str(body.get("sValue"));
					r.status = "ZA";
					System.out.println("[standin] card " + card(a, r.cardId).maskedNumber + ": ride " + r.id
							+ " " + r.paidValue + " recorded, nothing charged");
				}
				break;
			case "setCredicardChange":
				ok = card(a, str(body.get("sNewCard"))) != null && !CLOSED.contains(r.status);
				if (ok)
					r.cardId = str(body.get("sNewCard"));
				return code(ok ? 1 : 2, ok ? "ok" : "invalid");
			default: { // setRadio: a ride cancelled or not served (C, Q) goes to the other radio-taxi
				ok = r.status.equals("C") || r.status.equals("Q");
				boolean known = false;
				for (String[] e : b.entries("radios"))
					known |= e[0].equals(str(body.get("sRadioId")).trim());
				ok &= known;
				if (ok) {
					free(r, r.carLat, r.carLng);
					r.driver = null;
					r.arrival = null;
					r.radioId = str(body.get("sRadioId")).trim();
					r.status = "A";
					r.seen = false;
				}
				return code(ok ? 1 : 2, ok ? "ok" : "invalid");
			}
		}
		r.seen &= r.status.equals(was);
		return withV(c(ok ? 1 : 2, ok ? "ok" : "invalid"), String.valueOf(r.id));
	}

	static Map<String, Object> withV(Map<String, Object> m, String v) {
		m.put("V", v);
		return m;
	}
}
