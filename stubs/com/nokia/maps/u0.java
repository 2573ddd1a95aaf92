// Stand-in for the HERE SDK internal API factory (minified com.nokia.maps.u0): the API object for an implementation.
package com.nokia.maps;

public interface u0<Api, Impl> {
	Api a(Impl impl);
}
