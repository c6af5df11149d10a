/*
 * Pairs a node label's box and parameter with the node label model that produced them.
 */
package app.graph;

import app.geom.OrientedBox;

/**
 * A label of a node.
 */
public class NodeLabel extends Label {
   private final NodeLabelModel model;

   public NodeLabel(OrientedBox box, NodeLabelModel model, Object modelParameter) {
      super(box, modelParameter);
      this.model = model;
   }
   public NodeLabelModel getLabelModel() {
      return model;
   }
}
