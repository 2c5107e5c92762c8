/*
 * Encrypts and decrypts strings with AES under one fixed built-in key, carrying the ciphertext as
 * Base64 text, so decrypt reverses encrypt. Both return "-" on any exception, so callers can't
 * tell that marker apart from a real result of "-".
 */
package id.dalvaro.khanza.tambahan;

import android.util.Base64;
import android.util.Log;

import id.dalvaro.khanza.core.Settings;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class StringEncryption {

    public static String encrypt(String input) {
        try {
            SecretKey key = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
            // The bare "AES" name uses the provider's default mode and padding, so decrypt must
            // use the same transformation name to read what encrypt wrote.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // getBytes and new String below use the platform default charset, so both ends must
            // share it. Base64.DEFAULT inserts line breaks, which decode accepts.
            return Base64.encodeToString(cipher.doFinal(input.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(Settings.getTag("StringEncryption"), "Exception saat encrypt : " + e.getMessage());
            return "-";
        }
    }

    public static String decrypt(String input) {
        try {
            Log.d(Settings.getTag("StringEncryption"), "Try decrypt : " + input);
            SecretKey key = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Malformed Base64 or ciphertext made with another key fails here, and the catch below
            // turns that into "-".
            byte[] decryptedBytes = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));
            String decrypted = new String(decryptedBytes);
            Log.d(Settings.getTag("StringEncryption"), "Decrypted String length : " + decrypted.length());
            return decrypted;
        } catch (Exception e) {
            Log.e(Settings.getTag("StringEncryption"), "Exception saat decrypt : " + e.getMessage());
            return "-";
        }
    }

}
