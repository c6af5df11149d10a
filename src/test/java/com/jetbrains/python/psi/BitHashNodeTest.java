/*
 * Checks BitHashNode's static API: create turns a value into a Fingerprint that can hash and
 * refuses 0. After sealNodes, every neighbour pair in the static entries vector must satisfy
 * precedes. The shift table is set up before anything is interned, and the vector is read by
 * reflection.
 */
package com.jetbrains.python.psi;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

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

  @Test
  public void sealingSortsEveryStoredNode() throws Exception {
    BitHashNode.initShiftTable(new TreeBuilder());
    for (long v = 1; v <= 200; v++) {
      // Two hundred values are made from v = 1 to 200 by one fixed multiplier.
      BitHashNode.intern(v * 0x9E3779B97F4A7C15L);
    }
    BitHashNode.sealNodes(new TreeBuilder());
    Field field = BitHashNode.class.getDeclaredField("entries");
    field.setAccessible(true);
    Vector entries = (Vector) field.get(null);
    for (int i = 1; i < entries.size(); i++) {
      assertTrue("node " + i, ((Fingerprint) entries.elementAt(i - 1)).precedes((Fingerprint) entries.elementAt(i)));
    }
  }
}
