/*
 * Encrypts and decrypts strings with triple DES in CBC mode, carrying the ciphertext as Base64
 * through CryptoUtil. The constructor builds the cipher, key and IV once. Every encrypt or decrypt
 * call re-initialises that same Cipher, so calls on one instance must not overlap. Only version is
 * written to or read from a Parcel, so an instance recreated from a Parcel has no cipher, key or
 * IV.
 */
package app.auth.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class LocationTracker implements Serializable, Parcelable {
   private static final long serialVersionUID = 324543L;
   public static final Creator<LocationTracker> CREATOR = new Creator<LocationTracker>() {
      @Override
      public LocationTracker createFromParcel(Parcel parcel) {
         return new LocationTracker(parcel);
      }

      @Override
      public LocationTracker[] newArray(int size) {
         return new LocationTracker[size];
      }
   };
   public int version;
   public Cipher cipher;
   public SecretKeySpec key;
   public IvParameterSpec iv;

   private LocationTracker(Parcel parcel) {
      this.version = parcel.readInt();
   }

   public LocationTracker(String keyText, String ivText) {
      try {
         this.cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
         byte[] keyBytes = new byte[24];

         // Takes the low 8 bits of up to the first 24 characters; shorter text leaves the
         // remaining key bytes zero.
         for (int i = 0; i < keyText.length() && i < 24; ++i) {
            keyBytes[i] = (byte) keyText.charAt(i);
         }

         this.key = new SecretKeySpec(keyBytes, "DESede");
         byte[] ivBytes = ivText.getBytes();
         // Uses the first 8 bytes of ivText in the platform charset; any failure in this
         // constructor is swallowed, leaving the fields not yet set null.
         this.iv = new IvParameterSpec(ivBytes, 0, 8);
      } catch (Exception e) {
      }

   }

   public String encrypt(String text) {
      if (text == null) {
         return null;
      } else {
         try {
            byte[] bytes = text.getBytes("UTF8");
            // 1 is Cipher.ENCRYPT_MODE; any failure makes encrypt return null.
            this.cipher.init(1, this.key, this.iv);
            byte[] encrypted = this.cipher.doFinal(bytes);
            return new String(CryptoUtil.encode(encrypted));
         } catch (Exception e) {
            return null;
         }
      }
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public String decrypt(String text) {
      if (text == null) {
         return null;
      } else {
         try {
            byte[] bytes = CryptoUtil.decode(text.toCharArray());
            // 2 is Cipher.DECRYPT_MODE; on failure decrypt returns the string "Error" rather than
            // null.
            this.cipher.init(2, this.key, this.iv);
            byte[] decrypted = this.cipher.doFinal(bytes);
            return new String(decrypted);
         } catch (Exception e) {
            return "Error";
         }
      }
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.version);
   }
}
