package com.velsavan.core.security;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

public class EncryptUtils {

  /**
   * Would give the hidden string named by the constant. This build has none, so it always throws;
   * EncryptManager then ends with no encryptor and requests go out plain.
   */
  public static String verify(Instituation name) {
    throw new IllegalStateException("No key string for " + name + " in this build");
  }

  /** Reads an RSA private key from Base64 PKCS#8 text. */
  public static PrivateKey loadKey(String key) throws Exception {
    byte[] encoded = Base64.decode(key, Base64.DEFAULT);
    return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(encoded));
  }
}
