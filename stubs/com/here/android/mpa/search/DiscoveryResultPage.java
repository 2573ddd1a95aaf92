// Stand-in for the HERE DiscoveryResultPage: a page of results from the search service.
package com.here.android.mpa.search;

import java.util.List;

public class DiscoveryResultPage {
	private final List<DiscoveryResult> items;

	DiscoveryResultPage(List<DiscoveryResult> items) {
		this.items = items;
	}

	public List<DiscoveryResult> getItems() {
		return items;
	}
}
