/*
 * Finds the partition rows that a node's cell covers by scanning the partition's rows top to
 * bottom and testing each one against the rows listed in the node's CellId.
 */
package app.layout.hierarchic.ordering;

import app.base.ItemList;
import app.base.Node;
import app.layout.LayoutGraph;
import app.layout.partition.CellId;
import app.layout.partition.Partition;

/**
 * The first and last partition row that a node's cell covers.
 */
class RowSpan {
   private final int firstRow;
   private final int lastRow;

   private RowSpan(int firstRow, int lastRow) {
      this.firstRow = firstRow;
      this.lastRow = lastRow;
   }
   /** The rows of the node's cell, as indices into the graph's partition rows. */
   static RowSpan compute(Node v, LayoutGraph graph) {
      ItemList rows = Partition.getPartition(graph).getRows();
      ItemList cellRows = ((CellId)graph.getDataProvider(Partition.CELL_KEY).get(v)).getRows();
      int first = Integer.MAX_VALUE;
      int last = -1;
      // Because i only grows, last ends on the final match. Example: rows A, B, C, D and a cell
      // with rows B and C give first 1 and last 2; a cell that matches no row leaves first at
      // Integer.MAX_VALUE and last at -1.
      for(int i = 0; i < rows.size(); i++) {
         if(cellRows.contains(rows.get(i))) {
            first = Math.min(first, i);
            last = i;
         }
      }
      return new RowSpan(first, last);
   }
   int firstRow() {
      return firstRow;
   }
   int lastRow() {
      return lastRow;
   }
}
