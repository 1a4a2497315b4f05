package com.velsavan.core.security;

/**
 * Names of the SDK's hidden key strings (I: product id, P: private key, C: public key). This build
 * holds no value for them: see EncryptUtils.verify.
 */
public enum Instituation {
  I,
  P,
  C,
}
