package com.jetbrains.python.psi;

import java.util.Vector;

public class BitHashNode implements Fingerprint {

  private long key;
  private Fingerprint delegate;
  private long salt;
  private int[] shifts;
  private long[] masks;
  
  static int[] keys;
  private static Vector entries;
  private static Vector pending;
  private static int nodeCount;
  private static Object lock;
  private static int startBit;
  private static int cloneInterval;
  
  private static long[] bitMasks;
  private static int maxDepth;

  public static Object getLock() {
    return lock;
  }

  static {
    startBit = 49;
    maxDepth = 6;
    cloneInterval = 128;
    bitMasks = new long[64];
    long bitMask = 1L;
    for (int i = 0; i < 64; ++i) {
      bitMasks[i] = bitMask;
      bitMask <<= 1;
    }
    lock = new Object();
    pending = new Vector();
    entries = new Vector();
    populateTables();
    initEntries();
    nodeCount = entries.size();
    sortNodes();
  }

  public static Fingerprint create(long hashValue, long salt, Object obj) {
    TreeBuilder.check(hashValue > 0L);
    Fingerprint fp = TreeBuilder.combine(wrap(hashValue), wrap(salt));
    if (obj != null) pending.addElement(obj);
    return fp;
  }

  static Fingerprint intern(long hashValue) {
    try {
      long key = mixBits(hashValue, startBit, 63, keys, bitMasks);
      // Bits 49..63 give an index from 0 to 32767. Only indices below nodeCount return a stored
      // node.
      int index = (int)key;
      if (index < nodeCount) {
        return (Fingerprint)entries.elementAt(index);
      }
      // Nodes built after this point get the new copy, while earlier nodes keep the array they
      // were built with.
      if (entries.size() % cloneInterval == 0) {
        keys = (int[])keys.clone();
      }
      BitHashNode node = new BitHashNode(hashValue);
      entries.addElement(node);
      return node;
    }
    catch (Throwable ex) {
      throw rethrowUnchecked(ex);
    }
  }

  private static Fingerprint wrap(long hashValue) {
    return new BitHashNode(hashValue);
  }

  static void sealNodes(TreeBuilder treeBuilder) {
    nodeCount = entries.size();
    sortNodes();
    treeBuilder.onNodesSealed();
  }

  static void initShiftTable(TreeBuilder treeBuilder) {
    sortNodes();
    // Per-bit shift table: a positive entry moves the bit right, a negative one moves it left.
    keys = new int[] { -30, -32, -41, -46, -40, -18, -44, -46, -11, -7, -15, -48,
                       -19, -2, -25, 2, 7, -39, -11, 11, -4, -7, -36, 18, 4, 15,
                       -25, -27, 7, 11, 30, 19, -30, 32, -12, -10, -6, -3, -19,
                       25, 3, -22, 6, 41, 40, 10, 12, -8, -12, 46, 44, 25, -9,
                       46, 27, 8, 39, 19, 36, 48, 12, 9, 30, 22 };
    treeBuilder.onShiftTableReady();
  }

  private BitHashNode(long hashValue) {
    this.key = hashValue;
    this.shifts = keys;
    this.masks = bitMasks;
  }

  /**
   * The result is computed from the key before it changes. Every linked node then takes the same
   * hashValue.
   */
  public long hashWith(long hashValue) {
    long result = mixBits(this.key, 8, 55, this.shifts, this.masks);
    this.key = this.key ^ hashValue ^ this.salt;
    if (this.delegate != null)
      this.delegate.hashWith(hashValue);
    return result;
  }

  public void setSalt(long salt) {
    this.salt = salt;
  }

  public void link(Fingerprint linked) {
    // A node never links to itself, and a new link is added at the end of the chain.
    if (this != linked) {
      if (this.delegate == null)
        this.delegate = linked;
      else
        this.delegate.link(linked);
    }
  }

  /**
   * Bits 0..7 lie inside the bits 0..55 that equals compares, so equal nodes always share a hash
   * code.
   */
  public int hashCode() {
    return (int)mixBits(this.key, 0, 7, this.shifts, this.masks);
  }

  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj instanceof BitHashNode) {
      BitHashNode node = (BitHashNode)obj;
      long hash1 = mixBits(this.key, 0, 55, this.shifts, this.masks);
      long hash2 = mixBits(node.key, 0, 55, node.shifts, node.masks);
      if (hash1 != hash2) return false;
      return true;
    }
    return false;
  }

  public boolean precedes(Fingerprint other) {
    if (this == other) return true;
    if (other instanceof BitHashNode) {
      BitHashNode node = (BitHashNode)other;
      long hash1 = mixBits(this.key, 56, 63, this.shifts, this.masks);
      long hash2 = mixBits(node.key, 56, 63, node.shifts, node.masks);
      // Ties count as preceding, so the merge keeps equal nodes in their current order.
      if (hash1 - hash2 > 0L) return false;
      return true;
    }
    return true;
  }

  public int[] getShifts() {
    return this.shifts;
  }

  private long hashUpTo(int i) {
    return mixBits(this.key, 0, i - 1, this.shifts, this.masks);
  }

  private long hashRange(int i, int j) {
    return mixBits(this.key, i, j, this.shifts, this.masks);
  }

  // Moves every set bit of hashValue by its shift, then returns bits i..j of the result.
  private static long mixBits(long hashValue, int i, int j, int[] shallow, long[] deep) {
    long mixed = 0L;
    int count = shallow.length;
    for (int k = 0; k < count; k++) {
      long bit = hashValue & bitMasks[k];
      int shift = shallow[k];
      if (bit != 0L) {
        if (shift > 0)
          bit >>>= shift;
        else if (shift < 0)
          bit <<= ~shift + 1;
        mixed |= bit;
      }
    }
    // Shifting left by 63 - j drops bits above j, then shifting right by 63 - (j - i) puts bits
    // i..j at the bottom. With i = 56 and j = 63, the top eight bits come back as 0..255.
    long result = mixed;
    int leftOverLeft = 63 - j;
    if (leftOverLeft > 0)
      result <<= leftOverLeft;
    int leftOverRight = 63 + i - j;
    if (leftOverRight > 0)
      result >>>= leftOverRight;
    return result;
  }

  private static void sortNodes() {
    int count = entries.size();
    // This buffer is filled to full size because setElementAt only writes to indices that already
    // exist.
    Vector tmp = new Vector(count);
    for (int i = 0; i < count; i++) {
      tmp.addElement(entries.elementAt(i));
    }
    sortRange(0, entries.size() - 1, entries, tmp, 0);
  }

  // Merge sort that only recurses down to maxDepth levels.
  private static void sortRange(int l, int h, Vector table, Vector aux, int depth) {
    if (l < h) {
      int m = l + (h - l) / 2;
      depth++;
      // After maxDepth levels, halves are merged as they stand, without being split further.
      if (depth < maxDepth) {
        sortRange(l, m, table, aux, depth);
        sortRange(m + 1, h, table, aux, depth);
      }
      mergeHalves(l, m, h, table, aux);
    }
  }

  private static void mergeHalves(int l, int mid, int h, Vector table, Vector aux) {
    int i = l;
    int j = mid + 1;
    for (int k = l; k <= h; k++) {
      aux.setElementAt(table.elementAt(k), k);
    }
    while ((i <= mid) && (j <= h)) {
      Fingerprint node1 = (Fingerprint)aux.elementAt(i);
      Fingerprint node2 = (Fingerprint)aux.elementAt(j);
      if (node1.precedes(node2)) {
        table.setElementAt(aux.elementAt(i++), l);
      }
      else {
        table.setElementAt(aux.elementAt(j++), l);
      }
      l++;
    }

    // Leftovers from the right half are already in place.
    while (i <= mid) {
      table.setElementAt(aux.elementAt(i++), l++);
    }
  }
}
