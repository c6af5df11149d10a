package app.graph;

import app.geom.OrientedBox;
import app.geom.Size;

/**
 * Places the labels of a node: a model parameter stands for one place next to or on the node.
 */
public interface NodeLabelModel {
   /** The parameter of the place that comes closest to the given box. */
   Object createModelParameter(OrientedBox box, NodeLayout node);
   /** The box of a label of the given size at the place of the parameter. */
   OrientedBox getLabelPlacement(Size labelSize, NodeLayout node, Object parameter);
}
