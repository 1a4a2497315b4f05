/*
 * Builds the DER SubjectPublicKeyInfo around a PKCS#1 key in three nested layers (bit string,
 * algorithm plus key, outer sequence), each framed by writeDer, then hands the bytes to
 * KeyFactory.
 */
package com.velsavan.core.security;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * Reads an RSA public key given as PKCS#1 RSAPublicKey DER by wrapping it in the X.509
 * SubjectPublicKeyInfo that Java's KeyFactory reads.
 */
public class PKCS1ToSubjectPublicKeyInfo {
  /** DER of AlgorithmIdentifier { rsaEncryption (1.2.840.113549.1.1.1), NULL }. */
  private static final byte[] RSA_ALGORITHM = {
      0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00};

  public static PublicKey decodePKCS1PublicKey(byte[] pkcs1) throws Exception {
    ByteArrayOutputStream bitString = new ByteArrayOutputStream();
    bitString.write(0); // no unused bits
    bitString.write(pkcs1);
    ByteArrayOutputStream info = new ByteArrayOutputStream();
    info.write(RSA_ALGORITHM);
    // Tag 0x03 frames the key as a BIT STRING after the algorithm identifier; tag 0x30 below wraps
    // both in the outer SEQUENCE.
    writeDer(info, 0x03, bitString.toByteArray());
    ByteArrayOutputStream spki = new ByteArrayOutputStream();
    writeDer(spki, 0x30, info.toByteArray());
    return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(spki.toByteArray()));
  }

  private static void writeDer(ByteArrayOutputStream out, int tag, byte[] content) {
    out.write(tag);
    int length = content.length;
    if (length < 0x80) {
      out.write(length);
    } else {
      // Long form is 0x80 plus the count of length bytes, then the length big-endian, with write
      // keeping only the low 8 bits of each shifted value; a 270-byte key gives 0x82 0x01 0x0E.
      int bytes = length > 0xffff ? 3 : length > 0xff ? 2 : 1;
      out.write(0x80 | bytes);
      for (int i = bytes - 1; i >= 0; i--) {
        out.write(length >> (8 * i));
      }
    }
    out.write(content, 0, length);
  }
}
