/*
 * Wraps the JCA ciphers behind four byte-array methods: the RSA key pair and the IV are fixed per
 * instance, while each AES call brings its own key. Every call builds and initialises a new Cipher
 * through run, so no cipher state carries between calls.
 */
package com.velsavan.core.security;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The ciphers of ZContentEncryptor: AES-CBC (PKCS#5 padding) for the content, with the product id's
 * first 16 bytes (zero-padded) as IV, and RSA (PKCS#1 v1.5 padding) for the AES key. Failures are
 * thrown as IllegalStateException.
 */
public class ZCiphers {
  private static final String AES = "AES/CBC/PKCS5Padding";
  private static final String RSA = "RSA/ECB/PKCS1Padding";

  private final PublicKey publicKey;
  private final PrivateKey privateKey;
  private final IvParameterSpec iv;

  public ZCiphers(PublicKey publicKey, PrivateKey privateKey, String productId) {
    this.publicKey = publicKey;
    this.privateKey = privateKey;
    // UTF-8 bytes count, not characters: the id "abc" gives 3 bytes then 13 zeros, and ids longer
    // than 16 bytes are cut.
    this.iv = new IvParameterSpec(Arrays.copyOf(productId.getBytes(StandardCharsets.UTF_8), 16));
  }

  public byte[] aesEncrypt(byte[] key, byte[] data) {
    return aes(Cipher.ENCRYPT_MODE, key, data);
  }

  public byte[] aesDecrypt(byte[] key, byte[] data) {
    return aes(Cipher.DECRYPT_MODE, key, data);
  }

  /**
   * With PKCS#1 v1.5 padding the input may be at most the modulus length less 11 bytes, so 245
   * bytes for a 2048-bit key.
   */
  public byte[] rsaPublicEncrypt(byte[] data) {
    return run(RSA, Cipher.ENCRYPT_MODE, publicKey, data);
  }

  public byte[] rsaPrivateDecrypt(byte[] data) {
    return run(RSA, Cipher.DECRYPT_MODE, privateKey, data);
  }

  private byte[] aes(int mode, byte[] key, byte[] data) {
    return run(AES, mode, new SecretKeySpec(key, "AES"), data);
  }

  private byte[] run(String transformation, int mode, Key key, byte[] data) {
    try {
      Cipher cipher = Cipher.getInstance(transformation);
      // Only the AES path takes the IV; RSA is initialised with the key alone.
      if (transformation.equals(AES)) {
        cipher.init(mode, key, iv);
      } else {
        cipher.init(mode, key);
      }
      return cipher.doFinal(data);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(transformation + " failed", e);
    }
  }
}
