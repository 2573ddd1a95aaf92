// Stand-in for the HERE SDK internal RequestTask: checks that the HERE licence allows the requests; no HERE credentials exist here, so every request is refused.
package com.nokia.maps.urbanmobility;

public abstract class RequestTask {
	private final int[] requestIds;

	public RequestTask(int[] requestIds) {
		this.requestIds = requestIds;
	}

	public abstract void onAccepted();

	public abstract void onRejected();

	public void start() {
		onRejected();
	}
}
