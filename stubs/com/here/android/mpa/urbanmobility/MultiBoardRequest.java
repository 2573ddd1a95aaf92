// Stand-in for the HERE transit MultiBoardRequest.
package com.here.android.mpa.urbanmobility;

public abstract class MultiBoardRequest extends AbstractRequest {
}
