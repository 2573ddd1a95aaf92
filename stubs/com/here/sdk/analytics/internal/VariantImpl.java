// Stand-in for the HERE analytics VariantImpl: a text value.
package com.here.sdk.analytics.internal;

public class VariantImpl implements Variant {
	private final String value;

	public VariantImpl(String value) {
		this.value = value;
	}
}
