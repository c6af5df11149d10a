/*
 * Answers get for a node with its current index boxed as an Integer; the owner passed to the
 * constructor is not kept.
 */
package app.layout.hierarchic.ordering;

import app.base.Node;
import app.util.DataProviderAdapter;

/**
 * Gives each node its index as its id. The ids hold while no node is removed.
 */
class NodeIndexProvider extends DataProviderAdapter {
   NodeIndexProvider(LayerOrderer owner) {
   }
   public Object get(Object node) {
      return Integer.valueOf(((Node)node).index());
   }
}
