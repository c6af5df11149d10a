/*
 * Models a partition as an ordered list of rows plus two lookup keys: a graph provider that yields
 * the partition itself and a node provider that yields each node's cell.
 */
package app.layout.partition;

import app.base.DataProvider;
import app.base.Graph;
import app.base.ItemList;

/**
 * A partition of the drawing into rows, from top to bottom. The nodes of a cell are given by the
 * {@link #CELL_KEY} provider.
 */
public class Partition {
   /** Graph key: the provider whose value for the graph is its partition. */
   public static final Object PARTITION_KEY = "app.layout.partition.Partition.PARTITION_KEY";
   /** Node key: the {@link CellId} of the cell that holds the node, or null. */
   public static final Object CELL_KEY = "app.layout.partition.Partition.CELL_KEY";
   private final ItemList rows = new ItemList();

   /** A partition with the given rows, from top to bottom. */
   public Partition(Object... rows) {
      for(Object row : rows) {
         this.rows.add(row);
      }
   }
   /** The partition registered on the graph under {@link #PARTITION_KEY}, or null. */
   public static Partition getPartition(Graph graph) {
      DataProvider dp = graph.getDataProvider(PARTITION_KEY);
      // Null comes back when the graph has no provider under PARTITION_KEY; otherwise the provider
      // is queried with the graph itself as the key.
      return dp == null ? null : (Partition)dp.get(graph);
   }
   /** The rows, from top to bottom. */
   public ItemList getRows() {
      return rows;
   }
}
