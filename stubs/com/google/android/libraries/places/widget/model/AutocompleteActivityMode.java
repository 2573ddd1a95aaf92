// Stand-in for the Places AutocompleteActivityMode.
package com.google.android.libraries.places.widget.model;

public enum AutocompleteActivityMode {
	OVERLAY
}
