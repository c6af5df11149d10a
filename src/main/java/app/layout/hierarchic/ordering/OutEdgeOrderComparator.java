package app.layout.hierarchic.ordering;

import app.base.DataProvider;

import java.util.Comparator;

/**
 * Orders the out-edges of a node by the position that the given map recorded for each edge.
 */
class OutEdgeOrderComparator implements Comparator<Object> {
   private final DataProvider position;

   OutEdgeOrderComparator(LayerOrderer owner, DataProvider position) {
      this.position = position;
   }
   public int compare(Object a, Object b) {
      return Integer.compare(position.getInt(a), position.getInt(b));
   }
}
