package com.jetbrains.python.psi;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class BitHashNodeTest {

  @Test
  public void createGivesAFingerprintThatHashes() {
    Fingerprint fp = BitHashNode.create(12345L, 678L, null);
    assertNotNull(fp);
    fp.hashWith(42L);
  }

  @Test(expected = IllegalArgumentException.class)
  public void createRefusesZero() {
    BitHashNode.create(0L, 678L, null);
  }
}
