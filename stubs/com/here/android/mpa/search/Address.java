// Stand-in for the HERE search Address.
package com.here.android.mpa.search;

public abstract class Address {
	public abstract String getStreet();

	public abstract String getHouseNumber();

	public abstract String getDistrict();

	public abstract String getCity();

	public abstract String getState();
}
