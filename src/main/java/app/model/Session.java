package app.model;

import java.io.Serializable;

import app.util.SessionStore;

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
	
	public long timestamp = 0;
	public AppConfig config;
	public UserProfile profile;
	public Mode mode = Mode.PRODUCTION;
	public Settings2 settings;
	public SessionState state;
	/**
	 * The chained assignment starts both state and lastState at NONE.
	 */
	public SessionState lastState = this.state = SessionState.NONE;
	public String sessionId = null;
	public SessionStore store = new SessionStore();

	public Session() {
	}
}
