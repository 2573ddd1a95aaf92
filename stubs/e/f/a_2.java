// Stand-in for the Base64 helper of the encrypted-preferences library (minified e.f.a; a = decode).
package e.f;

import android.util.Base64;

public class a_2 {
	public static byte[] a(String text, int flags) {
		return Base64.decode(text, flags);
	}
}
