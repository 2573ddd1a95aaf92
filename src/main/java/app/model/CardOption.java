package app.model;

import java.io.Serializable;

/** An entry of the radio (cooperative) list: id, name and number, shown as "number - name". */
public class CardOption implements Serializable {

	private static final long serialVersionUID = 7730124L;

	public int id;
	public String name;
	public String code;

	public CardOption(int id, String name, String code) {
		this.id = id;
		this.name = name;
		this.code = code;
	}
}
