/*
 * Standard Base64 with '=' padding over char arrays. A static block builds the 64-character
 * alphabet and a 128-entry reverse table before either method runs. encode turns each 3 bytes into
 * 4 characters. decode checks every character against the reverse table and rebuilds the bytes.
 * Both methods read the two shared public tables.
 */
package app.auth.util;

import java.io.Serializable;

public class CryptoUtil implements Serializable {
   private static final long serialVersionUID = 323288L;
   public static char[] ENCODE_TABLE = new char[64];
   public static byte[] DECODE_TABLE;

   // Base64 alphabet and its reverse lookup table
   static {
      int index = 0;
      for (char letter = 'A'; letter <= 'Z'; letter++) {
         ENCODE_TABLE[index] = letter;
         index++;
      }

      for (char letter = 'a'; letter <= 'z'; letter++) {
         ENCODE_TABLE[index] = letter;
         index++;
      }

      for (char digit = '0'; digit <= '9'; digit++) {
         ENCODE_TABLE[index] = digit;
         index++;
      }

      ENCODE_TABLE[index] = '+';
      ENCODE_TABLE[index + 1] = '/';
      // Covers the 128 ASCII codes; every code outside the alphabet, '=' included, stays -1 so
      // decode can reject it.
      DECODE_TABLE = new byte[128];

      for (int i = 0; i < DECODE_TABLE.length; ++i) {
         DECODE_TABLE[i] = -1;
      }

      for (int i = 0; i < 64; ++i) {
         DECODE_TABLE[ENCODE_TABLE[i]] = (byte) i;
      }

   }

   public static char[] encode(byte[] data) {
      int length = data.length;
      // Number of output characters that carry data; the rest of the last group becomes '='. One
      // byte gives (4+2)/3 = 2 of 4, two bytes give 10/3 = 3, three bytes give 14/3 = 4.
      int significantLength = (length * 4 + 2) / 3;
      char[] output = new char[(length + 2) / 3 * 4];
      int outIndex = 0;
      int inIndex = 0;

      while (inIndex < length) {
         int first = data[inIndex] & 0xff;
         inIndex++;
         int second;
         // Missing bytes count as zero so the last group can still be split into four sextets.
         if (inIndex < length) {
            second = data[inIndex] & 0xff;
            inIndex++;
         } else {
            second = 0;
         }

         int third;
         if (inIndex < length) {
            third = data[inIndex] & 0xff;
            inIndex++;
         } else {
            third = 0;
         }

         int sextet1 = first >>> 2;
         int sextet2 = (first & 3) << 4 | second >>> 4;
         int sextet3 = (second & 0xf) << 2 | third >>> 6;
         int sextet4 = third & 0x3f;
         output[outIndex] = ENCODE_TABLE[sextet1];
         outIndex++;
         output[outIndex] = ENCODE_TABLE[sextet2];
         outIndex++;
         // outIndex has already moved past the first two characters, so for a single input byte it
         // is 2 here, 2 < 2 fails and '=' is written.
         output[outIndex] = outIndex < significantLength ? ENCODE_TABLE[sextet3] : '=';
         outIndex++;
         char padded = '=';
         if (outIndex < significantLength) {
            padded = ENCODE_TABLE[sextet4];
         }

         output[outIndex] = padded;
         outIndex++;
      }

      return output;
   }

   public static byte[] decode(char[] data) {
      int length = data.length;
      // Only padded input is accepted; a length of 6, for example, is rejected here.
      if (length % 4 != 0) {
         throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
      }

      while (length > 0 && data[length - 1] == '=') {
         length--;
      }

      // After stripping padding, 8 characters ending in two '=' leave 6, giving 6*3/4 = 4 output
      // bytes.
      int outputLength = length * 3 / 4;
      byte[] output = new byte[outputLength];
      int inIndex = 0;
      int outIndex = 0;

      while (inIndex < length) {
         char char1 = data[inIndex];
         inIndex++;
         char char2 = data[inIndex];
         inIndex++;
         char char3;
         if (inIndex < length) {
            char3 = data[inIndex];
            inIndex++;
         } else {
            // 'A' maps to zero, so a missing character adds no bits.
            char3 = 'A';
         }

         char char4;
         if (inIndex < length) {
            char4 = data[inIndex];
            inIndex++;
         } else {
            char4 = 'A';
         }

         // Checked before indexing because DECODE_TABLE has only 128 entries.
         if (char1 > 127 || char2 > 127 || char3 > 127 || char4 > 127) {
            throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
         }

         byte value1 = DECODE_TABLE[char1];
         byte value2 = DECODE_TABLE[char2];
         byte value3 = DECODE_TABLE[char3];
         byte value4 = DECODE_TABLE[char4];
         if (value1 < 0 || value2 < 0 || value3 < 0 || value4 < 0) {
            throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
         }

         int secondByte = (value2 & 0xf) << 4 | value3 >>> 2;
         int thirdByte = (value3 & 3) << 6 | value4;
         output[outIndex] = (byte) (value1 << 2 | value2 >>> 4);
         outIndex++;
         // The last group writes only the bytes that fit within outputLength: one or two when the
         // input was padded.
         if (outIndex < outputLength) {
            output[outIndex] = (byte) secondByte;
            outIndex++;
         }

         if (outIndex < outputLength) {
            output[outIndex] = (byte) thirdByte;
            outIndex++;
         }
      }

      return output;
   }
}
