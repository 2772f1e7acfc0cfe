/*
 * Signs a string with an RSA private key given as Base64 PKCS#8 and returns a Base64 signature.
 * The boolean flag chooses between SHA256WithRSA and SHA1WithRSA.
 */
package app.info;

import android.os.Build;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
    public static String sign(String str,String privateKey, boolean SIGN_SHA256RSA_ALGORITHMS){
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64Codec.decode(privateKey));
            // From Android P on, the default provider is used. Older releases ask for the BC
            // provider by name.
            KeyFactory keyFactory = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P
                    ? KeyFactory.getInstance("RSA")
                    : KeyFactory.getInstance("RSA", "BC");


            PrivateKey priKey = keyFactory.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature.getInstance(getSignAlgorithm(SIGN_SHA256RSA_ALGORITHMS));

            signature.initSign(priKey);
            signature.update(str.getBytes("UTF-8"));

            byte[] signed = signature.sign();

            return Base64Codec.encode(signed);
        } catch (Exception e) {
            // Any decoding, key or signing failure is only printed, so the caller receives null
            // instead of an exception.
            e.printStackTrace();
        }

        return null;
    }

    public static String getSignAlgorithm(boolean SIGN_SHA256RSA_ALGORITHMS) {
        return SIGN_SHA256RSA_ALGORITHMS ? "SHA256WithRSA" : "SHA1WithRSA";
    }
}
