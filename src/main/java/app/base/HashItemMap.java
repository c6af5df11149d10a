/*
 * Backs both node and edge maps with one HashMap from key to value; the typed getters convert what
 * was stored.
 */
package app.base;

import java.util.HashMap;

/**
 * The map a graph hands out for its nodes or edges. Unset numbers read as 0 and unset flags as false.
 */
final class HashItemMap implements NodeMap, EdgeMap {
   private final HashMap<Object, Object> values = new HashMap<>();

   public Object get(Object key) {
      return values.get(key);
   }
   public int getInt(Object key) {
      Object v = values.get(key);
      // Any stored Number is accepted and truncated by intValue, e.g. a Double 2.7 reads as 2; a
      // non-number value makes the cast fail.
      return v == null ? 0 : ((Number)v).intValue();
   }
   public boolean getBool(Object key) {
      Object v = values.get(key);
      // The null check comes first so a missing value reads false without unboxing null.
      return v != null && (Boolean)v;
   }
   public void set(Object key, Object value) {
      values.put(key, value);
   }
   public void setInt(Object key, int value) {
      values.put(key, value);
   }
   public void setBool(Object key, boolean value) {
      values.put(key, value);
   }
}
