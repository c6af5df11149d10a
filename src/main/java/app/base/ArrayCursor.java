/*
 * Walks a fixed array by index; all shown callers pass a toArray copy, so later changes to the
 * source list do not reach the cursor.
 */
package app.base;

/**
 * Cursor over a snapshot of items, so the underlying list may change while it walks.
 */
final class ArrayCursor implements NodeCursor, EdgeCursor {
   private final Object[] items;
   private int pos;

   ArrayCursor(Object[] items) {
      this.items = items;
   }
   public boolean ok() {
      // Both bounds are checked so running past either end with next or prev ends a walk; an empty
      // array is never ok.
      return pos >= 0 && pos < items.length;
   }
   public Object current() {
      return items[pos];
   }
   public Node node() {
      return (Node)items[pos];
   }
   public Edge edge() {
      return (Edge)items[pos];
   }
   public void next() {
      pos++;
   }
   public void prev() {
      pos--;
   }
   public void toFirst() {
      pos = 0;
   }
   public void toLast() {
      pos = items.length - 1;
   }
}
