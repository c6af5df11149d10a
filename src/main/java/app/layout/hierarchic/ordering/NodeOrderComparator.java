/*
 * Compares two nodes by the int that the position provider holds for each, and falls back to the
 * node's own index when the provider returns null for it.
 */
package app.layout.hierarchic.ordering;

import app.base.DataProvider;
import app.base.Node;

import java.util.Comparator;

/**
 * Orders the nodes by the position that the given map recorded for each node. A node with no
 * recorded position (a group node, which lies in no layer) keeps its current index: the recorded
 * positions are the indices of the time, and the auxiliary nodes added after them are removed
 * before the sort, so the remaining nodes still have those indices.
 */
class NodeOrderComparator implements Comparator<Object> {
   private final DataProvider position;

   NodeOrderComparator(LayerOrderer owner, DataProvider position) {
      this.position = position;
   }
   public int compare(Object a, Object b) {
      return Integer.compare(positionOf(a), positionOf(b));
   }
   private int positionOf(Object v) {
      // Example: recorded positions 4 and 1 put the second node first, and a node with no entry at
      // index 2 sorts between them.
      return position.get(v) == null ? ((Node)v).index() : position.getInt(v);
   }
}
