/*
 * Holds one layer's nodes in their order.
 */
package app.layout.hierarchic.ordering;

import app.base.Node;
import app.base.NodeList;

/**
 * One layer of a layering: its nodes in their order.
 */
public class Layer {
   private final NodeList nodes = new NodeList();

   /**
    * Package-private, so only the ordering package creates layers.
    */
   Layer() {
   }
   /** The nodes of this layer, in their order. */
   public NodeList getNodes() {
      // Returns the list itself, so adding to it also changes the layer.
      return nodes;
   }
   /** Appends the node to this layer. */
   public void add(Node v) {
      nodes.add(v);
   }
}
