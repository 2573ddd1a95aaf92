/*
 * Serializable choice item pairing an id, label and value with its selected flag, all set by the
 * constructor.
 */
package app.model;

import java.io.Serializable;

public class Option implements Serializable {

	public int id;
	public String label;
	public String value;
	public boolean selected;

	public Option(int id, String label, boolean selected, String value) {
		this.id = id;
		this.label = label;
		this.selected = selected;
		this.value = value;
	}

}
