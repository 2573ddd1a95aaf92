// Stand-in for the HERE DiscoveryRequest.
package com.here.android.mpa.search;

public class DiscoveryRequest extends Request<DiscoveryResultPage> {
	private int collectionSize;

	public DiscoveryRequest setCollectionSize(int size) {
		collectionSize = size;
		return this;
	}
}
