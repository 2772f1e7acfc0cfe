/*
 * Encrypts bytes with DES in CBC mode with PKCS5 padding and returns one unwrapped Base64 line.
 * encryptText only converts the string to bytes first.
 */
package app.info;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesEncryptor {

    public static String encryptText(String plainText, String secretKey) throws Exception {
        return encryptBytes(secretKey, plainText.getBytes());
    }

    public static String encryptBytes(String secretKey, byte[] plainBytes) throws Exception {
        try {
            // Key bytes come from the platform default charset. DESKeySpec uses only the first 8
            // and rejects shorter keys.
            DESKeySpec keySpec = new DESKeySpec(secretKey.getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(keySpec);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            // The IV is fixed, so the same key and input always give the same output.
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec("12345678".getBytes()));
            byte[] encryptedBytes = cipher.doFinal(plainBytes);
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new Exception(e);
        }
    }
}
