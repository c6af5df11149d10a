/*
 * Sorts nodes by the layer stored for them in the layering data, lower layer first; nodes in one
 * layer compare equal.
 */
package app.layout.hierarchic.ordering;

import app.base.Node;

import java.util.Comparator;

/**
 * Orders nodes by the index of their layer.
 */
class LayerComparator implements Comparator<Object> {
   private final LayeringData layering;

   LayerComparator(LayerOrderer owner, LayeringData layering) {
      this.layering = layering;
   }
   public int compare(Object a, Object b) {
      // Both arguments must be Node objects that the layering data knows.
      return Integer.compare(layering.getNodeData((Node)a).getLayer(), layering.getNodeData((Node)b).getLayer());
   }
}
