/*
 * Stores a label box as an offset from its node's upper left corner and adds the current corner
 * back when placing, so the label keeps that offset as the node moves.
 */
package app.graph;

import app.geom.OrientedBox;
import app.geom.Size;

/**
 * A node label model that places a label anywhere: the parameter keeps the box where it was asked
 * to be, relative to the node's upper left corner, so the label moves with its node.
 */
public class FreeNodeLabelPlacement implements NodeLabelModel {
   public Object createModelParameter(OrientedBox box, NodeLayout node) {
      // Example: a node at 10, 20 and a box anchored at 15, 50 give the offset 5, 30; after the
      // node moves to 100, 100, the label is anchored at 105, 130.
      return new OrientedBox(box.getAnchorX() - node.getX(), box.getAnchorY() - node.getY(),
            box.getWidth(), box.getHeight(), box.getUpX(), box.getUpY());
   }
   public OrientedBox getLabelPlacement(Size labelSize, NodeLayout node, Object parameter) {
      OrientedBox offset = (OrientedBox)parameter;
      // The width and height come from the labelSize argument, not from the stored box; only the
      // anchor offset and the up vector are taken from the parameter.
      return new OrientedBox(offset.getAnchorX() + node.getX(), offset.getAnchorY() + node.getY(),
            labelSize.getWidth(), labelSize.getHeight(), offset.getUpX(), offset.getUpY());
   }
}
