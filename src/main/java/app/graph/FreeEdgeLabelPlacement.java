/*
 * Places edge labels by handing the work to a free node label placement applied to the edge's
 * source node. The edge layout and the target node are ignored, so the label keeps its offset from
 * the source node's corner and follows that node only.
 */
package app.graph;

import app.geom.OrientedBox;
import app.geom.Size;

/**
 * An edge label model that places a label anywhere: the parameter keeps the box where it was asked
 * to be, relative to the upper left corner of the edge's source node.
 */
public class FreeEdgeLabelPlacement implements EdgeLabelModel {
   /**
    * Holds no state of its own, so one instance serves every call.
    */
   private final FreeNodeLabelPlacement relative = new FreeNodeLabelPlacement();

   public Object createModelParameter(OrientedBox box, EdgeLayout edge, NodeLayout source, NodeLayout target) {
      return relative.createModelParameter(box, source);
   }
   public OrientedBox getLabelPlacement(Size labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
      return relative.getLabelPlacement(labelSize, source, parameter);
   }
}
