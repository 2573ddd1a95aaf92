// Stand-in for the HERE DiscoveryRequest: a search whose page holds at most the collection size of results (no limit while unset).
package com.here.android.mpa.search;

public abstract class DiscoveryRequest extends Request<DiscoveryResultPage> {
	int collectionSize;

	public DiscoveryRequest setCollectionSize(int size) {
		collectionSize = size;
		return this;
	}
}
