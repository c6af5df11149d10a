package app.layout.hierarchic.ordering;

import app.base.Node;

/**
 * The layering information of the nodes.
 */
public interface LayeringData {
   /** The data of the node, or null for a node that lies in no layer. */
   NodeData getNodeData(Node v);
}
