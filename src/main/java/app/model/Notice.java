package app.model;

import java.io.Serializable;

public class Notice implements Serializable {

	public enum NoticeKind {
		TEXT
	}

	public int id;
	public String title;
	public String message;
	public String detail;

	public Notice() {

	}

	/**
	 * The kind argument is ignored. detail starts as "" so it is never null after this
	 * constructor.
	 */
	public Notice(int id, String title, NoticeKind notice, String message) {
		this.id = id;
		this.title = title;
		this.message = message;
		this.detail = "";
	}
}
