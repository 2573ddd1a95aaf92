package app.model;

import java.io.Serializable;

import app.auth.util.RsaCipher;

public class Session implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored sessions readable after compatible field changes.
	 */
	private static final long serialVersionUID = 652234L;
	public static enum SessionState {
		AUTHORIZING,
		AUTHORIZED,
		WAITING_SLEEP,
		NONE,
		STANDBY;
	}
	
	public static enum Mode {
		DEVELOPMENT,
		PRODUCTION;
	}
	
	/** Stamped by App.setSession; a saved session replaces the live one only when newer. */
	public long version = 0;
	public AppConfig config;
	public UserProfile user;
	public Mode mode = Mode.PRODUCTION;
	public Settings2 settings;
	/** User login state (loginWithName). */
	public SessionState loginState;
	/**
	 * Device token state (getToken). The chained assignment starts both states at NONE.
	 */
	public SessionState authState = this.loginState = SessionState.NONE;
	/** Token from getToken ("V"); also parsed into keyStore. */
	public String authToken;
	public String sessionId = null;
	/** RSA key from the token; keyStore.keyName is the sToken sent with every call. */
	public RsaCipher keyStore = new RsaCipher();

	public Session() {
	}
}
