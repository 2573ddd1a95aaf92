// Stand-in for the HERE MapSettings.
package com.here.android.mpa.common;

public class MapSettings {
	private static String diskCacheRootPath;

	public static boolean setDiskCacheRootPath(String path) {
		diskCacheRootPath = path;
		return true;
	}
}
