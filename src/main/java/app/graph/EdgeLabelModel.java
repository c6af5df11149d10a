package app.graph;

import app.geom.OrientedBox;
import app.geom.Size;

/**
 * Places the labels of an edge: a model parameter stands for one place along the edge.
 */
public interface EdgeLabelModel {
   /** The parameter of the place that comes closest to the given box. */
   Object createModelParameter(OrientedBox box, EdgeLayout edge, NodeLayout source, NodeLayout target);
   /** The box of a label of the given size at the place of the parameter. */
   OrientedBox getLabelPlacement(Size labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter);
}
