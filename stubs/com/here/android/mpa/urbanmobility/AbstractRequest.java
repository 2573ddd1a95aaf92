// Stand-in for the HERE transit AbstractRequest.
package com.here.android.mpa.urbanmobility;

public abstract class AbstractRequest {
}
