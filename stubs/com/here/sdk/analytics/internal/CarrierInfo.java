// Stand-in for the HERE analytics CarrierInfo: the mobile network operator.
package com.here.sdk.analytics.internal;

public class CarrierInfo {
	private final String name;
	private final String mcc;
	private final String mnc;

	public CarrierInfo(String name, String mcc, String mnc) {
		this.name = name;
		this.mcc = mcc;
		this.mnc = mnc;
	}
}
