package app.layout.hierarchic.ordering;

import app.base.Node;
import app.base.NodeList;

/**
 * One layer of a layering: its nodes in their order.
 */
public class Layer {
   private final byte type;
   private final NodeList nodes = new NodeList();

   Layer(byte type) {
      this.type = type;
   }
   /** The kind of layer, 0 for a layer of normal nodes. */
   public byte getType() {
      return type;
   }
   /** The nodes of this layer, in their order. */
   public NodeList getNodes() {
      return nodes;
   }
   /** Appends the node to this layer. */
   public void add(Node v) {
      nodes.add(v);
   }
}
