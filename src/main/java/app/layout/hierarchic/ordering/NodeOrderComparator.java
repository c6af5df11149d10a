package app.layout.hierarchic.ordering;

import app.base.DataProvider;

import java.util.Comparator;

/**
 * Orders the nodes by the position that the given map recorded for each node.
 */
class NodeOrderComparator implements Comparator<Object> {
   private final DataProvider position;

   NodeOrderComparator(LayerOrderer owner, DataProvider position) {
      this.position = position;
   }
   public int compare(Object a, Object b) {
      return Integer.compare(position.getInt(a), position.getInt(b));
   }
}
