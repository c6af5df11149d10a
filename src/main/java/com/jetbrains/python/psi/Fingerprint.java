/*
 * Values that fold into a long hash, link together and order.
 */
package com.jetbrains.python.psi;

public interface Fingerprint {

  long hashWith(long hashValue);

  void link(Fingerprint linked);

  boolean precedes(Fingerprint other);
}
