/*
 * Adds no behavior of its own: out-edges are compared exactly as InEdgeOrderComparator compares,
 * using the same position map.
 */
package app.layout.hierarchic.ordering;

import app.base.DataProvider;

/**
 * Orders the out-edges of a node by the position that the given map recorded for each edge.
 */
class OutEdgeOrderComparator extends InEdgeOrderComparator {
   OutEdgeOrderComparator(LayerOrderer owner, DataProvider position) {
      super(owner, position);
   }
}
