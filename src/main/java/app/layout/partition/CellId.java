/*
 * Records the rows a cell covers, in the order given; the list is filled once in the constructor
 * and getRows returns it directly.
 */
package app.layout.partition;

import app.base.ItemList;

/**
 * A cell of a {@link Partition}: the rows it covers.
 */
public class CellId {
   private final ItemList rows = new ItemList();

   public CellId(Object... rows) {
      for(Object row : rows) {
         this.rows.add(row);
      }
   }
   /** The rows the cell covers. */
   public ItemList getRows() {
      return rows;
   }
}
