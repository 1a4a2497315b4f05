/*
 * Holds one process-wide ZContentEncryptor that is built eagerly when the class loads. Its public
 * key, private key and product id are all obtained through EncryptUtils.verify from Instituation
 * constants. Key-loading failures are caught, leaving that key null; a failed construction leaves
 * the encryptor null. encryptContent and decryptJsonObject wrap the encryptor and turn its
 * exceptions into fallback return values.
 */
package com.velsavan.core.security;

import android.util.Base64;

import com.google.gson.JsonObject;
import com.velsavan.core.LogTool;

import java.security.PrivateKey;
import java.security.PublicKey;

public class EncryptManager {
  private static final String TAG = "tortanixEncryptManager ->";

  private static final EncryptManager instance = new EncryptManager();
  private final ZContentEncryptor encryptor;

  private EncryptManager()
  {
    ZContentEncryptor e = null;
    try{
      // If construction throws, encryptor stays null, and the wrappers then fail inside their own
      // try blocks: decryptJsonObject returns "{}" and encryptContent returns null.
      e =  new ZContentEncryptor(getPublicKey(), getPrivateKey(), EncryptUtils.verify(Instituation.I));
    } catch (Exception ex){
      LogTool.e(TAG, ex.getMessage());
    }

    encryptor = e;
  }

  public static EncryptManager getInstance(){
    return instance;
  }

  /** The ad module hands its settings store here; the keys come from the code itself, not from it. */
  public void init(android.content.SharedPreferences preferences) {
  }

  private PrivateKey getPrivateKey()
  {
    PrivateKey privateKey = null;
    try {
      privateKey = EncryptUtils.loadKey(EncryptUtils.verify(Instituation.P));
    } catch (Exception e) {
      e.printStackTrace();
    }

    return privateKey;
  }

  private PublicKey getPublicKey()
  {
    PublicKey publicKey = null;
    try {
      // The stored text is Base64-decoded before decodePKCS1PublicKey runs; any exception on
      // either step leaves the result null.
      publicKey = PKCS1ToSubjectPublicKeyInfo.decodePKCS1PublicKey(Base64.decode(EncryptUtils.verify(Instituation.C), Base64.DEFAULT));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return publicKey;
  }

  public String decryptJsonObject(final JsonObject jsonObject)
  {
    String decrypted = null;

    try {
      decrypted = encryptor.decryptJsonObject(jsonObject);
    } catch (Exception e){
      e.printStackTrace();
      // An exception becomes "{}", but the encryptor also returns null on most failures without
      // throwing, so callers can receive either value.
      decrypted = "{}";
    }

    return  decrypted;
  }

  public String encryptContent(final String content)
  {
    String encrypted = null;

    try {
      encrypted = encryptor.encryptContent(content);
    } catch (Exception e){
      e.printStackTrace();
    }

    // Null here means an exception; an empty string instead comes from the encryptor when its
    // ciphers failed to build.
    return encrypted;
  }

  public ZContentEncryptor getContentEncryptor()
  {
    return encryptor;
  }
}
