// Stand-in for the HERE DiscoveryResultPage: a page of results from the search service.
package com.here.android.mpa.search;

import java.util.List;

public abstract class DiscoveryResultPage {
	public abstract List<DiscoveryResult> getItems();
}
