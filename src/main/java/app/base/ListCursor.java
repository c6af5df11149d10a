/*
 * A cursor stands on one item at a time; current() has an item only while ok() is true, and
 * toFirst or toLast restart a walk from either end.
 */
package app.base;

/**
 * A position in a fixed sequence of items: ok() while it stands on an item.
 */
public interface ListCursor {
   boolean ok();
   Object current();
   void next();
   void prev();
   void toFirst();
   void toLast();
}
