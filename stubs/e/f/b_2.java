// Stand-in for the encrypted SharedPreferences helper (minified e.f.b): values (and, with a, keys) are stored AES-encrypted with a key made from the secure key.
package e.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class b_2 {
	/** encryptKeys */
	public final boolean a;
	/** the value writer */
	public final Cipher b;
	private final Cipher reader;
	/** the key writer */
	public final Cipher d;
	/** the preferences */
	public final SharedPreferences e_4;

	public b_2(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
		try {
			byte[] key = MessageDigest.getInstance("SHA-256").digest((secureKey == null ? "" : secureKey).getBytes(StandardCharsets.UTF_8));
			SecretKeySpec spec = new SecretKeySpec(key, "AES");
			IvParameterSpec iv = new IvParameterSpec(new byte[16]);
			b = Cipher.getInstance("AES/CBC/PKCS5Padding");
			b.init(Cipher.ENCRYPT_MODE, spec, iv);
			reader = Cipher.getInstance("AES/CBC/PKCS5Padding");
			reader.init(Cipher.DECRYPT_MODE, spec, iv);
			d = Cipher.getInstance("AES/ECB/PKCS5Padding");
			d.init(Cipher.ENCRYPT_MODE, spec);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
		e_4 = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		a = encryptKeys;
	}

	/** encrypt, as Base64 */
	public String a(String value, Cipher writer) {
		try {
			return Base64.encodeToString(writer.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private String key(String key) {
		return a ? a(key, d) : key;
	}

	/** getString: the decrypted value, or null if there is none. */
	public String b(String key) {
		String stored = e_4.getString(key(key), null);
		if (stored == null) {
			return null;
		}
		try {
			return new String(reader.doFinal(Base64.decode(stored, Base64.NO_WRAP)), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/** put: a null value removes the key. */
	public void d(String key, String value) {
		if (value == null) {
			e_4.edit().remove(key(key)).commit();
		} else {
			e_4.edit().putString(key(key), a(value, b)).commit();
		}
	}

	public void putString(String key, String value) {
		d(key, value);
	}
}
