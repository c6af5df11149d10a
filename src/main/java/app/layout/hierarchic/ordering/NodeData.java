package app.layout.hierarchic.ordering;

/**
 * The layering information of one node.
 */
public interface NodeData {
   /** The index of the node's layer. */
   int getLayer();
}
