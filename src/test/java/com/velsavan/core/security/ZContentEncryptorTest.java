/*
 * Round-trips JSON through ZContentEncryptor with a fresh RSA key pair in the SDK's key formats.
 * The public key is rebuilt from its PKCS#1 bytes, and the private key is loaded from Base64 text.
 * A sealed message decrypts back to the input, and a changed crc makes decryption give null. An
 * encryptor built without the private key and product id seals to an empty string.
 */
package com.velsavan.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZContentEncryptorTest {
    @Test
    public void contentRoundTripsWithKeysInTheSdksFormats() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        byte[] spki = pair.getPublic().getEncoded();
        // A 2048-bit key's SubjectPublicKeyInfo is 24 bytes of header around its PKCS#1 form.
        PublicKey publicKey = PKCS1ToSubjectPublicKeyInfo.decodePKCS1PublicKey(Arrays.copyOfRange(spki, 24, spki.length));
        // Stripping the header and decoding must give back a key equal to the generated one.
        assertEquals(pair.getPublic(), publicKey);
        // The private key goes in as Base64 text of its standard encoding, the form loadKey reads.
        ZContentEncryptor encryptor = new ZContentEncryptor(publicKey,
                EncryptUtils.loadKey(Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT)), "product");
        String json = "{\"level\":12,\"name\":\"garden\"}";

        String sealed = encryptor.encryptContent(json);

        assertFalse(sealed.contains("garden"));
        JsonObject sealedObject = JsonParser.parseString(sealed).getAsJsonObject();
        assertEquals(json, encryptor.decryptJsonObject(sealedObject));
        // Raising the stored crc by one makes the content fail its check, so decryptJsonObject
        // answers null rather than the text.
        sealedObject.addProperty("crc", sealedObject.get("crc").getAsLong() + 1);
        assertNull(encryptor.decryptJsonObject(sealedObject));
        // Without ciphers (here no product id) it seals nothing: an empty answer, so the post goes out plain.
        assertEquals("", new ZContentEncryptor(publicKey, null, null).encryptContent(json));
    }
}
