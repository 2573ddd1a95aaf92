// Stand-in for the HERE SDK internal implementation accessor (minified com.nokia.maps.m): the implementation behind an API object.
package com.nokia.maps;

public interface m<Api, Impl> {
	Impl a(Api api);
}
