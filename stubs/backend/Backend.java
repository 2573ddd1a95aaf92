/*
 * Part of the stand-in (see StandInServer) for the app's own back end: the operations the app posts
 * to R.string.api_url_new. It issues RSA session tokens and checks the logins made with them, keeps
 * accounts, the 4-digit codes (logged to stdout in place of the SMS), favourites, cards (kept as
 * sent, number masked, nothing charged) and rides in memory, and answers tariffs, payment methods
 * and feature flags from settings.properties. Dispatching a ride to a driver is not rebuilt: a ride
 * moves one state on each time the app asks for it.
 */
package backend;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

public final class Backend {

	public static final class Account {
		public final int id;
		public String name = "", email = "", cellphone = "", password = "", facebookId, guid, deviceToken;
		/** The last 4-digit code sent to this account. */
		public String code;
		/** Confirmed by a code; complete once it has a profile (name and password). */
		public boolean active, complete;
		public String pendingCellphone;
		public final List<Favorite> favorites = new ArrayList<>();
		public final List<Card> cards = new ArrayList<>();

		Account(int id) {
			this.id = id;
			guid = java.util.UUID.randomUUID().toString();
		}
	}

	public static final class Session {
		public final String token;
		public Account account;

		Session(String token) {
			this.token = token;
		}
	}

	public static final class Favorite {
		public int id;
		public Object localId;
		/** The keys as the app sent them (titulo, rua, numero, …, favoritoTypeId). */
		public Map<String, Object> fields;
		public boolean active = true;
		public Date updated;
	}

	public static final class Card {
		public String id, name, maskedNumber;
		public int brand;
		public int expiryMonth, expiryYear;
		/** The card data as the app sent it. */
		public Map<String, Object> sent;
	}

	static final String[][] MESSAGES = {
			{"ok", "OK", "OK", "OK"},
			{"code_sent", "Código enviado", "Code sent", "Código enviado"},
			{"user_exists", "Usuário já cadastrado", "User already registered", "Usuario ya registrado"},
			{"user_unknown", "Usuário não encontrado", "User not found", "Usuario no encontrado"},
			{"wrong_password", "Senha incorreta", "Wrong password", "Contraseña incorrecta"},
			{"wrong_code", "Código inválido", "Invalid code", "Código inválido"},
			{"created", "Conta criada", "Account created", "Cuenta creada"},
			{"confirm", "Confirme o código enviado", "Confirm the code sent to you", "Confirme el código enviado"},
			{"session", "Sessão inválida", "Invalid session", "Sesión inválida"},
			{"password_sent", "Nova senha enviada", "New password sent", "Nueva contraseña enviada"},
			{"version", "Nova versão disponível", "New version available", "Nueva versión disponible"},
			{"not_found", "Não encontrado", "Not found", "No encontrado"},
			{"invalid", "Dados inválidos", "Invalid data", "Datos inválidos"},
			{"no_data", "Sem dados para a região", "No data for this area", "Sin datos para la región"},
	};

	public final Properties settings;
	public final Geo geo;
	public final List<Account> accounts = new ArrayList<>();
	public final Map<String, Session> sessions = new HashMap<>();
	final KeyPair keys;
	final SecureRandom random = new SecureRandom();
	int nextId = 1;
	public final Rides rides;

	Backend(Properties settings, Geo geo) throws Exception {
		this.settings = settings;
		this.geo = geo;
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(2048);
		keys = g.generateKeyPair();
		rides = new Rides(this);
	}

	// ---- state for tests ----

	/** The account whose e-mail, cellphone (digits) or guid is the given text, or null. */
	public synchronized Account account(String id) {
		if (id == null || id.isEmpty())
			return null;
		String mail = id.trim().toLowerCase(Locale.ROOT), phone = digits(id);
		for (Account a : accounts)
			if (a.email.equals(mail) || (!phone.isEmpty() && a.cellphone.equals(phone)) || id.equals(a.guid))
				return a;
		return null;
	}

	/** The last code sent to the account with this e-mail or cellphone, or null. */
	public synchronized String lastCode(String id) {
		Account a = account(id);
		return a == null ? null : a.code;
	}

	// ---- helpers ----

	static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	static String msg(String key, int lang) {
		for (String[] m : MESSAGES)
			if (m[0].equals(key))
				return m[1 + lang];
		return key;
	}

	/** The older answer style: C plus the message under D (pt), D1 (en) and D2 (es). */
	static Map<String, Object> c(int code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("C", code);
		m.put("D", msg(message, 0));
		m.put("D1", msg(message, 1));
		m.put("D2", msg(message, 2));
		return m;
	}

	/** The newer answer style: code and message (also under d, d1, d2 for the keyed readers). */
	static Map<String, Object> code(int code, String message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("message", msg(message, 0));
		m.put("d", msg(message, 0));
		m.put("d1", msg(message, 1));
		m.put("d2", msg(message, 2));
		return m;
	}

	static String date(Date d) {
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT).format(d);
	}

	static Date parseDate(String s) {
		try {
			return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ROOT).parse(s);
		} catch (Exception e) {
			return null;
		}
	}

	String setting(String key) {
		return settings.getProperty(key, "").trim();
	}

	double number(String key) {
		String v = setting(key);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	/** Entries "a:b:c,d:e:f" of a setting, each split at ':'. */
	List<String[]> entries(String key) {
		List<String[]> out = new ArrayList<>();
		for (String e : setting(key).split(","))
			if (!e.trim().isEmpty())
				out.add(e.trim().split(":", -1));
		return out;
	}

	Account sessionAccount(Map<String, Object> body) {
		Session s = sessions.get(str(body.get("sToken")));
		return s == null ? null : s.account;
	}

	void sendCode(Account a, String to) {
		a.code = String.format("%04d", random.nextInt(10000));
		System.out.println("[standin] SMS to " + to + ": code " + a.code);
	}

	static boolean codeMatches(Account a, Object sent) {
		try {
			return a.code != null && Integer.parseInt(a.code) == Integer.parseInt(str(sent).trim());
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** The feature mask: the bits named in "features" as hex, bit 0 being the first (highest) bit. */
	String featureMask() {
		List<Integer> bits = new ArrayList<>();
		int max = 0;
		for (String[] e : entries("features")) {
			bits.add(Integer.parseInt(e[0]));
			max = Math.max(max, Integer.parseInt(e[0]));
		}
		if (bits.isEmpty())
			return "XX";
		StringBuilder hex = new StringBuilder();
		for (int nibble = 0; nibble <= max / 4; nibble++) {
			int v = 0;
			for (int b = 0; b < 4; b++)
				if (bits.contains(nibble * 4 + b))
					v |= 8 >> b;
			hex.append(Integer.toHexString(v).toUpperCase(Locale.ROOT));
		}
		return hex.toString();
	}

	/** Dispatches one operation; null for an operation the stand-in does not know. */
	Object call(String op, Map<String, Object> body) throws Exception {
		switch (op) {
			case "getToken": return getToken();
			case "loginWithName": return loginWithName(body);
			case "newUserPost4": return newUser(body);
			case "AccountValidateAndEdit": return validateAndEdit(StandInServer.asMap(body.get("accountValidateAndEditRequest")));
			case "accountValidatePost": return accountValidate(body);
			case "getNewAccessCode": return newAccessCode(body);
			case "recoveryUserPasswordPost": return recoverPassword(body);
			case "GetStartupParameters": return featureMask();
			case "setUpdateDeviceToken": return deviceToken(body);
			case "setUserUpdate": return userUpdate(body);
			case "setValidateUserUpdate": return validateUserUpdate(body);
			case "logoutSessionPost": return logout(body);
			case "getFavorits": return favorites(body);
			case "setInsertListFavorits": return insertFavorites(body);
			case "setDeleteFavorits": return deleteFavorites(body);
			default: return rides.call(op, body);
		}
	}

	// ---- session and account ----

	Map<String, Object> getToken() {
		String token = new BigInteger(64, random).toString(16);
		sessions.put(token, new Session(token));
		RSAPublicKey pub = (RSAPublicKey) keys.getPublic();
		String key = token + "|" + pub.getPublicExponent().toString(16) + "|" + pub.getModulus().toString(16);
		Map<String, Object> m = c(1, "ok");
		m.put("V", Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)));
		return m;
	}

	/**
	 * strLogin = b64(""|"SMS") \ token \ hex(RSA(b64(id) + b64(secret))), id the guid (SMS), the
	 * e-mail or the cellphone; secret the password, the last code (SMS) or the Facebook id.
	 */
	Map<String, Object> loginWithName(Map<String, Object> body) throws Exception {
		String[] parts = str(body.get("strLogin")).split("\\\\", -1);
		Session session = parts.length == 3 ? sessions.get(parts[1]) : null;
		if (session == null || !parts[1].equals(str(body.get("sToken"))))
			return c(4, "session");
		boolean sms = new String(Base64.getDecoder().decode(parts[0]), StandardCharsets.UTF_8).equals("SMS");
		String plain;
		try {
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			byte[] hex = new byte[parts[2].length() / 2];
			for (int k = 0; k < hex.length; k++)
				hex[k] = (byte) Integer.parseInt(parts[2].substring(2 * k, 2 * k + 2), 16);
			plain = new String(rsa.doFinal(hex), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return c(4, "session");
		}
		Account found = null;
		boolean ok = false;
		for (int cut = 4; cut <= plain.length() && !ok; cut += 4) {
			Account a;
			String secret;
			try {
				String id = new String(Base64.getDecoder().decode(plain.substring(0, cut)), StandardCharsets.UTF_8);
				secret = new String(Base64.getDecoder().decode(plain.substring(cut)), StandardCharsets.UTF_8);
				a = sms ? (id.equals("") ? null : accountByGuid(id)) : account(id);
			} catch (IllegalArgumentException e) {
				continue;
			}
			if (a == null)
				continue;
			found = a;
			ok = secret.equals(a.facebookId) || (!a.password.isEmpty() && secret.equals(a.password))
					|| (sms && codeMatches(a, secret));
		}
		if (found == null)
			return c(0, "user_unknown");
		if (!ok)
			return c(2, "wrong_password");
		if (!found.active) {
			Map<String, Object> m = c(7, "confirm");
			m.put("P", Integer.parseInt(found.code));
			return m;
		}
		String min = setting("versionMin"), version = str(body.get("sVersao"));
		if (!min.isEmpty() && compareVersions(version, min) < 0) {
			Map<String, Object> m = c(10, "version");
			m.put("E", "1|" + min);
			return m;
		}
		session.account = found;
		String device = str(body.get("sDeviceToken"));
		if (!device.isEmpty())
			found.deviceToken = new String(Base64.getDecoder().decode(device), StandardCharsets.UTF_8);
		Map<String, Object> m = c(1, "ok");
		m.put("Name", found.name);
		m.put("Email", found.email);
		m.put("Cellphone", found.cellphone);
		// P = "1" while the user has a ride open: the app then opens it
		m.put("P", rides.hasOpen(found) ? "1" : "0");
		m.put("PP", (int) number("PP"));
		m.put("B", setting("business"));
		Map<String, Object> cp = new LinkedHashMap<>();
		cp.put("apiKey", Base64.getEncoder().encodeToString(setting("googleKey").getBytes(StandardCharsets.UTF_8)));
		String latest = setting("versionLatest");
		cp.put("obrigaAtualizacao", !latest.isEmpty() && compareVersions(version, latest) < 0 ? 2 : 0);
		cp.put("parametros", featureMask());
		cp.put("tempoViatura", (int) number("tempoViatura"));
		cp.put("valorKm", number("fare.km"));
		cp.put("valorKm2", number("fare.km2"));
		cp.put("formulaKM", number("fare.kmFormula"));
		cp.put("bandeirada", number("fare.start"));
		cp.put("bandeirada2", number("fare.start2"));
		cp.put("valorMin", number("fare.min"));
		cp.put("versaoAndroid", latest);
		cp.put("valorHora", number("fare.hour"));
		cp.put("bandeiradaExecutivo", number("fare.executiveStart"));
		cp.put("valorKmExecutivo", number("fare.executiveKm"));
		cp.put("offType", number("fare.offType"));
		cp.put("discountFixedPrice", number("fare.discountFixedPrice"));
		cp.put("tempoPushAppInativo", (int) number("inactivePushSeconds"));
		cp.put("msgPushAppInativo", setting("inactivePushMessage"));
		m.put("CP", cp);
		m.put("CL", cardList(found, false));
		return m;
	}

	Account accountByGuid(String guid) {
		for (Account a : accounts)
			if (guid.equals(a.guid))
				return a;
		return null;
	}

	static int compareVersions(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int k = 0; k < Math.max(x.length, y.length); k++) {
			int p = k < x.length && !digits(x[k]).isEmpty() ? Integer.parseInt(digits(x[k])) : 0;
			int q = k < y.length && !digits(y[k]).isEmpty() ? Integer.parseInt(digits(y[k])) : 0;
			if (p != q)
				return Integer.compare(p, q);
		}
		return 0;
	}

	Account newAccount(String email, String cellphone) {
		Account a = new Account(nextId++);
		a.email = email;
		a.cellphone = cellphone;
		accounts.add(a);
		return a;
	}

	/**
	 * newUserPost4. Short form {Cellphone, SMSLogin} or {Email}: sends a code to a new or
	 * unfinished account (C=1), or to a complete one with C=3 and V = its guid (the app then logs
	 * in by SMS: guid and code). Full form (with Password): C=3 (V = guid) when a complete account
	 * has that cellphone or e-mail; else creates it and sends a code (C=1), or with a Facebook id
	 * creates it confirmed (C=8).
	 */
	Map<String, Object> newUser(Map<String, Object> body) {
		String email = str(body.get("Email")).trim().toLowerCase(Locale.ROOT), phone = digits(str(body.get("Cellphone")));
		if (email.isEmpty() && phone.isEmpty())
			return c(5, "invalid");
		Account a = account(phone);
		if (a == null)
			a = account(email);
		if (!body.containsKey("Password")) {
			if (a == null)
				a = newAccount(email, phone);
			sendCode(a, phone.isEmpty() ? email : phone);
			if (!a.complete)
				return c(1, "code_sent");
		}
		if (a != null && a.complete) {
			Map<String, Object> m = c(3, "user_exists");
			m.put("V", a.guid);
			return m;
		}
		if (a == null)
			a = newAccount(email, phone);
		a.name = str(body.get("Name"));
		a.email = email;
		a.cellphone = phone;
		a.password = str(body.get("Password"));
		a.facebookId = body.get("FacebookID") == null || str(body.get("FacebookID")).isEmpty() ? null : str(body.get("FacebookID"));
		a.complete = true;
		if (a.facebookId != null) {
			a.active = true;
			return c(8, "created");
		}
		sendCode(a, phone.isEmpty() ? email : phone);
		return c(1, "code_sent");
	}

	/**
	 * AccountValidateAndEdit {cellphone, email, code, active:true}: C=3 with V=guid for a complete
	 * account, C=1 for a new one. With name and password instead of active it completes the profile.
	 */
	Map<String, Object> validateAndEdit(Map<String, Object> r) {
		Account a = account(digits(str(r.get("cellphone"))));
		if (a == null)
			a = account(str(r.get("email")));
		if (a == null)
			return c(0, "user_unknown");
		if (!codeMatches(a, r.get("code")))
			return c(2, "wrong_code");
		a.active = true;
		if (Boolean.TRUE.equals(r.get("active"))) {
			if (!a.complete)
				return c(1, "ok");
			Map<String, Object> m = c(3, "user_exists");
			m.put("V", a.guid);
			return m;
		}
		a.name = str(r.get("name"));
		a.password = str(r.get("password"));
		String email = str(r.get("email")).trim().toLowerCase(Locale.ROOT);
		if (!email.isEmpty())
			a.email = email;
		if (!digits(str(r.get("cellphone"))).isEmpty())
			a.cellphone = digits(str(r.get("cellphone")));
		if (r.get("FacebookID") != null && !str(r.get("FacebookID")).isEmpty())
			a.facebookId = str(r.get("FacebookID"));
		a.complete = true;
		Map<String, Object> m = c(1, "created");
		m.put("V", a.guid);
		return m;
	}

	/** accountValidatePost {sCode, sEmail}: C=1 confirms, C=3 was already confirmed. */
	Map<String, Object> accountValidate(Map<String, Object> body) {
		Account a = account(str(body.get("sEmail")));
		if (a == null)
			return c(0, "user_unknown");
		if (!codeMatches(a, body.get("sCode")))
			return c(2, "wrong_code");
		boolean was = a.active;
		a.active = true;
		return c(was ? 3 : 1, "ok");
	}

	Map<String, Object> newAccessCode(Map<String, Object> body) {
		Account a = account(str(body.get("sEmail")));
		if (a == null)
			return c(0, "user_unknown");
		sendCode(a, str(body.get("sEmail")));
		return c(1, "code_sent");
	}

	/** recoveryUserPasswordPost {sEmail}: sets a new password and "sends" it (logged). */
	Map<String, Object> recoverPassword(Map<String, Object> body) {
		Account a = account(str(body.get("sEmail")));
		if (a == null)
			return c(0, "user_unknown");
		a.password = String.format("%06d", random.nextInt(1000000));
		System.out.println("[standin] new password to " + str(body.get("sEmail")) + ": " + a.password);
		return c(1, "password_sent");
	}

	Boolean deviceToken(Map<String, Object> body) {
		Account a = sessionAccount(body);
		if (a == null)
			return Boolean.FALSE;
		a.deviceToken = str(body.get("sDeviceToken"));
		return Boolean.TRUE;
	}

	/** setUserUpdate {sName, sCellphone?}: a new cellphone waits for its code (V="1"). */
	Map<String, Object> userUpdate(Map<String, Object> body) {
		Account a = sessionAccount(body);
		if (a == null)
			return c(4, "session");
		a.name = str(body.get("sName"));
		String phone = digits(str(body.get("sCellphone")));
		Map<String, Object> m = c(1, "ok");
		if (!phone.isEmpty() && !phone.equals(a.cellphone)) {
			a.pendingCellphone = phone;
			sendCode(a, phone);
			m.put("V", "1");
		} else {
			m.put("V", "");
		}
		return m;
	}

	Map<String, Object> validateUserUpdate(Map<String, Object> body) {
		Account a = sessionAccount(body);
		if (a == null)
			return c(4, "session");
		if (a.pendingCellphone == null || !codeMatches(a, body.get("sCode")))
			return c(2, "wrong_code");
		a.cellphone = a.pendingCellphone;
		a.pendingCellphone = null;
		return c(1, "ok");
	}

	Map<String, Object> logout(Map<String, Object> body) {
		Session s = sessions.remove(str(body.get("sToken")));
		return c(s == null ? 4 : 1, s == null ? "session" : "ok");
	}

	// ---- favourites ----

	static final String[] FAVORITE_KEYS = {"titulo", "rua", "numero", "complemento", "referencia", "bairro",
			"cidade", "estado", "latitude", "longitude"};

	/** getFavorits {sLastUpdateDate}: those changed since, the ids of all kept, and the sync date. */
	Map<String, Object> favorites(Map<String, Object> body) {
		Account a = sessionAccount(body);
		if (a == null)
			return c(4, "session");
		Date since = parseDate(str(body.get("sLastUpdateDate")));
		Date now = new Date();
		List<Object> list = new ArrayList<>();
		StringBuilder ids = new StringBuilder();
		for (Favorite f : a.favorites) {
			if (!f.active)
				continue;
			ids.append(ids.length() == 0 ? "" : ",").append(f.id);
			if (since != null && f.updated.getTime() / 1000 < since.getTime() / 1000)
				continue;
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("favoritoID", f.id);
			for (String k : FAVORITE_KEYS)
				m.put(k, str(f.fields.get(k)));
			Object type = f.fields.get("favoritoTypeId");
			m.put("favoritoTypeId", type instanceof Number ? type : (int) parse(str(type), 0));
			list.add(m);
		}
		Map<String, Object> m = c(1, "ok");
		m.put("cFavoritosList", list);
		m.put("dataSync", date(now));
		m.put("cFavoritosIDList", ids.toString());
		return m;
	}

	static double parse(String text, double fallback) {
		try {
			return Double.parseDouble(text.replace(',', '.'));
		} catch (Exception e) {
			return fallback;
		}
	}

	/** setInsertListFavorits: stores each with a server id; V = "localId|serverId,…". */
	Map<String, Object> insertFavorites(Map<String, Object> body) {
		Account a = sessionAccount(body);
		if (a == null)
			return c(4, "session");
		Object list = StandInServer.asMap(body.get("sListFavorits")).get("cFavoritosList");
		StringBuilder v = new StringBuilder();
		if (list instanceof List)
			for (Object o : (List<?>) list) {
				Map<String, Object> item = StandInServer.asMap(o);
				Favorite f = null;
				for (Favorite old : a.favorites)
					if (old.active && str(old.localId).equals(str(item.get("favoritoID")))
							&& str(old.fields.get("titulo")).equals(str(item.get("titulo")))
							&& str(old.fields.get("latitude")).equals(str(item.get("latitude"))))
						f = old;
				if (f == null) {
					f = new Favorite();
					f.id = nextId++;
					a.favorites.add(f);
				}
				f.localId = item.get("favoritoID");
				f.fields = item;
				f.updated = new Date();
				v.append(v.length() == 0 ? "" : ",").append(str(item.get("favoritoID"))).append('|').append(f.id);
			}
		Map<String, Object> m = c(1, "ok");
		m.put("V", v.toString());
		return m;
	}

	/** setDeleteFavorits {sFavoritList:"id,id"}: V = the ids removed. */
	Map<String, Object> deleteFavorites(Map<String, Object> body) {
		Account a = sessionAccount(body);
		if (a == null)
			return c(4, "session");
		StringBuilder v = new StringBuilder();
		for (String id : str(body.get("sFavoritList")).split(","))
			for (Favorite f : a.favorites)
				if (f.active && String.valueOf(f.id).equals(id.trim())) {
					f.active = false;
					f.updated = new Date();
					v.append(v.length() == 0 ? "" : ",").append(f.id);
				}
		Map<String, Object> m = c(1, "ok");
		m.put("V", v.toString());
		return m;
	}

	// ---- cards ----

	List<Object> cardList(Account a, boolean withExpiry) {
		List<Object> list = new ArrayList<>();
		java.util.Calendar now = java.util.Calendar.getInstance();
		int month = now.get(java.util.Calendar.YEAR) * 12 + now.get(java.util.Calendar.MONTH) + 1;
		for (Card card : a.cards) {
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("creditCardBrand", card.brand);
			m.put("creditCardName", card.name);
			m.put("maskedCreditCardNumber", card.maskedNumber);
			m.put("userCardIDentifier", card.id);
			if (withExpiry)
				m.put("isExpiredCreditCard", card.expiryYear * 12 + card.expiryMonth < month);
			list.add(m);
		}
		return list;
	}
}
