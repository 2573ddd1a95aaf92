/*
 * Encrypts text with an RSA public key whose hex exponent and modulus come from a '|'-separated
 * key string, and returns the ciphertext as lower-case hex. parseKeys must have filled modulus and
 * exponent first, because encryptToHex parses them before its try block.
 */
package app.auth.util;

import android.util.Log;

import java.io.Serializable;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaCipher implements Serializable {
   private static final long serialVersionUID = 4512112L;
   public String json;
   public String decoded;
   public String keyName;
   public String modulus;
   public String exponent;

   public String encryptToHex(String text) {
      BigInteger modulusValue = new BigInteger(this.modulus, 16);
      BigInteger exponentValue = new BigInteger(this.exponent, 16);

      try {
         RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
               .generatePublic(new RSAPublicKeySpec(modulusValue, exponentValue));
         byte[] bytes = text.getBytes();
         byte[] encrypted;

         try {
            // PKCS#1 padding limits the input to the key's byte length minus 11.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(1, key);
            encrypted = cipher.doFinal(bytes);
         } catch (Exception e) {
            Log.e("", e.getMessage());
            // A failed encryption leaves encrypted null; the loop below then throws, and the outer
            // catch returns null.
            encrypted = null;
         }

         // Lower-case hex, high nibble first
         StringBuffer buffer = new StringBuffer();
         for (int i = 0; i < encrypted.length; i++) {
            // High nibble first, then the low one on the second pass. A nibble of 0-9 becomes
            // '0'-'9' via +48, and 10-15 becomes 'a'-'f' via -10+97, so byte 0x3C gives "3c".
            int nibble = encrypted[i] >>> 4 & 0xf;
            for (int half = 0; half < 2; half++) {
               if (nibble >= 0 && nibble <= 9) {
                  nibble += 48;
               } else {
                  nibble -= 10;
                  nibble += 97;
               }

               buffer.append((char) nibble);
               nibble = encrypted[i] & 0xf;
            }
         }

         return buffer.toString();
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // Input is Base64 of "keyName|exponent|modulus"
   public void parseKeys(String json) {
      try {
         this.json = json;
         this.decoded = new String(e.f.a_2.a(this.json, 2), "UTF-8");
         // Fewer than three parts throws an index exception, which the catch below handles,
         // leaving the later fields unset.
         String[] parts = this.decoded.split("\\|");
         this.keyName = parts[0];
         this.exponent = parts[1];
         this.modulus = parts[2];
      } catch (Exception ex) {
         e.a.b.a.a_2.t(ex, e.a.b.a.a_2.q("inicialize - "), "ClsCrypto");
      }

   }
}
