package com.brarofen.publish.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of the login payloads with the server's public key. The system property
 * "test.rsa.key" puts another public key in place of every key the app loads: the key of a test
 * server, as "test.host" puts its address in place of the servers'.
 */
public class RSAUtils {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /** the public key from its Base64 X.509 encoding */
    public static PublicKey loadPublicKey(String publicKeyStr) throws Exception {
        String testKey = System.getProperty("test.rsa.key");
        if (testKey != null && !testKey.isEmpty()) {
            publicKeyStr = testKey;
        }
        byte[] encoded = Base64.decode(publicKeyStr, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /** encrypts the data block by block (each at most the key's size less the padding) */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int block = ((RSAPublicKey) publicKey).getModulus().bitLength() / 8 - 11;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
