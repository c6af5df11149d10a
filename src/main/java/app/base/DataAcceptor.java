/*
 * Declares setters by key for object, int and boolean values, the counterpart of DataProvider.
 */
package app.base;

/**
 * Write access to values stored for the elements of a graph.
 */
public interface DataAcceptor {
   void set(Object key, Object value);
   void setInt(Object key, int value);
   void setBool(Object key, boolean value);
}
