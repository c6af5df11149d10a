/*
 * Wraps an ArrayList of objects; every cursor method copies the items into an ArrayCursor, so a
 * walk sees the list as it was when the cursor was made. nodes() and edges() check no types up
 * front: node() or edge() casts each item when it is read.
 */
package app.base;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * An ordered list of items (nodes, edges or anything else) with cursors over it.
 */
public class ItemList {
   private final ArrayList<Object> items = new ArrayList<>();

   public ItemList() {
   }
   public ItemList(ListCursor c) {
      // toFirst resets the given cursor, so it is read from its start whatever its position and is
      // left past its last item.
      for(c.toFirst(); c.ok(); c.next()) {
         items.add(c.current());
      }
   }
   public void add(Object o) {
      items.add(o);
   }
   public Object get(int i) {
      return items.get(i);
   }
   public boolean contains(Object o) {
      return items.contains(o);
   }
   public int size() {
      return items.size();
   }
   public boolean isEmpty() {
      return items.isEmpty();
   }
   @SuppressWarnings("unchecked")
   public void sort(Comparator c) {
      items.sort(c);
   }
   public ListCursor cursor() {
      return new ArrayCursor(items.toArray());
   }
   public NodeCursor nodes() {
      return new ArrayCursor(items.toArray());
   }
   public EdgeCursor edges() {
      return new ArrayCursor(items.toArray());
   }
}
