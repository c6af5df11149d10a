/*
 * Static helpers that throw IllegalArgumentException on a false condition and chain fingerprints,
 * plus two empty callbacks a subclass can override.
 */
package com.jetbrains.python.psi;

public class TreeBuilder {

  // Refuses a false condition.
  public static void check(boolean condition) {
    if (!condition) throw new IllegalArgumentException();
  }

  // Links second behind first and returns the chain, which starts at first.
  public static Fingerprint combine(Fingerprint first, Fingerprint second) {
    first.link(second);
    // Returning first rather than second lets calls nest. Example: combine(a, combine(b, c)) links
    // c behind b, then b behind a, and returns a.
    return first;
  }

  // Called by sealNodes once the stored nodes are counted and sorted.
  public void onNodesSealed() {
  }

  // Called by initShiftTable once the shift table is set.
  public void onShiftTableReady() {
  }
}
