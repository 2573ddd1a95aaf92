package app.model;

import java.io.Serializable;

public class Notice implements Serializable {

	public enum NoticeKind {
		TEXT,
		BOOLEAN
	}

	public int id;
	public String title;
	public String message;
	/** The value the passenger entered. */
	public String detail;
	public NoticeKind type;

	public Notice() {

	}

	/**
	 * detail starts as "" so it is never null after this constructor.
	 */
	public Notice(int id, String title, NoticeKind notice, String message) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.detail = "";
		this.type = notice;
	}
}
