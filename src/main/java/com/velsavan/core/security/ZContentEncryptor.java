/*
 * Wraps content in a hybrid envelope. encryptContent encrypts the text with a fresh random 16-byte
 * AES key and encrypts that key with the RSA public key. It then emits JSON with Base64 content,
 * Base64 key and a CRC32 taken over both ciphertexts. decryptJsonObject reverses this: it requires
 * all three fields, recomputes and compares the CRC, decrypts the key with the RSA private key and
 * decodes the plaintext as UTF-8. Both methods depend on the ZCiphers built in the constructor.
 */
package com.velsavan.core.security;

import android.util.Base64;
import android.util.Log;

import com.google.gson.JsonObject;
import com.velsavan.core.LogTool;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.zip.CRC32;

public class ZContentEncryptor {
  private static final String TAG = "tortanixEncryptor ->";

  /**
   * A new key is drawn on every call, so encrypting the same text twice gives different content,
   * key and crc values.
   */
  private final SecureRandom random = new SecureRandom();
  private final ZCiphers ciphers;

  public ZContentEncryptor(PublicKey publicKey, PrivateKey privateKey, String productId)
  {
    ZCiphers c = null;
    try {
      c = new ZCiphers(publicKey, privateKey, productId);
    } catch (Exception e){
      LogTool.e(TAG, e.getMessage());
    }
    ciphers = c;
  }

  public String encryptContent(final String content)
  {
    if(null == ciphers){
      LogTool.e(TAG, "encryptContent, return empty, invalid encryptor");
      return "";
    }

    JsonObject jsonObject = new JsonObject();
    // 1. generate a random 16-byte AES key
    byte[] aesKeyRaw  = new byte[16];

    // 2. Use this aes key to encrypt the content
    random.nextBytes(aesKeyRaw);
    // getBytes uses the platform default charset, which on Android is UTF-8 and so matches the
    // UTF-8 decoding on the decrypt side.
    byte[] encryptedContent = ciphers.aesEncrypt(aesKeyRaw, content.getBytes());

    // 3. Use rsa to encrypt the AESKey
    byte[] encryptedKeyRaw = ciphers.rsaPublicEncrypt(aesKeyRaw);

    // 4. CRC and encrypted byte[] to a string and put it into jsonObject
    CRC32 crcCalculator = new CRC32();
    // The CRC covers the raw ciphertext bytes, content first and then key, and decryptJsonObject
    // must feed them in the same order to get the same value.
    crcCalculator.update(encryptedContent);
    crcCalculator.update(encryptedKeyRaw);
    long crcValue = crcCalculator.getValue();

    String sContent = Base64.encodeToString(encryptedContent, Base64.NO_WRAP);
    String sKey = Base64.encodeToString(encryptedKeyRaw, Base64.NO_WRAP);
    jsonObject.addProperty("content", sContent);
    jsonObject.addProperty("key", sKey);
    // CRC32 values are unsigned 32-bit numbers held in a long, so crc ranges from 0 to 4294967295
    // and is never negative.
    jsonObject.addProperty("crc", crcValue);

    return jsonObject.toString();
  }


  public String decryptJsonObject(final JsonObject jsonObject)
  {
    if(null == ciphers){
      LogTool.e(TAG, "decryptJsonObject, return empty, invalid encryptor");
      return "{}";
    }

    String encryptedContent;
    String encryptedAESKey;
    byte[] decriptedBytes = null;
    try {
      // If any of the three fields is missing the method returns null without logging, whereas
      // missing ciphers return "{}".
      if (jsonObject.has("content") && jsonObject.has("crc") && jsonObject.has("key")) {
        encryptedContent = jsonObject.get("content").getAsString();
        encryptedAESKey = jsonObject.get("key").getAsString();

        // Base64.DEFAULT also accepts the unwrapped NO_WRAP text that encryptContent produces.
        byte[] encryptedContentRaw = Base64.decode(encryptedContent, Base64.DEFAULT);
        byte[] encryptedKeyRaw = Base64.decode(encryptedAESKey, Base64.DEFAULT);

        // check crc
        CRC32 crcCalculator = new CRC32();
        crcCalculator.update(encryptedContentRaw);
        crcCalculator.update(encryptedKeyRaw);
        long clientCRCValue = crcCalculator.getValue();
        long serverCRCValue = jsonObject.get("crc").getAsLong();

        // crc failed, return null
        if (clientCRCValue != serverCRCValue) {
          Log.i(TAG, "CRC check failed!");
          return null;
        }

        // 1. Decrypt AES key
        byte[] aesKeyRaw = ciphers.rsaPrivateDecrypt(encryptedKeyRaw);

        // 2. Decrypt the content
        decriptedBytes = ciphers.aesDecrypt(aesKeyRaw, encryptedContentRaw);
        return new String(decriptedBytes, "UTF-8");
      }
      return null;
    } catch (Exception e){
      e.printStackTrace();
      LogTool.e(TAG, "Failed to decrypt json object:" + jsonObject.toString());
    }
    return null;
  }

  public ZCiphers getCiphers(){
    return ciphers;
  }
}
