/*
 * Declares getters by key for object, int and boolean values.
 */
package app.base;

/**
 * Read access to values stored for the elements of a graph (or any other keys).
 */
public interface DataProvider {
   Object get(Object key);
   int getInt(Object key);
   boolean getBool(Object key);
}
