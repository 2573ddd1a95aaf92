// Stand-in for the HERE analytics Variant: a value of an event field.
package com.here.sdk.analytics.internal;

public interface Variant {
}
