/*
 * Holds only the string key under which layer constraints are looked up from a graph; the private
 * constructor keeps the class from being instantiated.
 */
package app.layout.hierarchic.ordering;

/**
 * Keys of the data providers that hold layer constraints.
 */
public final class LayerConstraintKeys {
   /**
    * Graph key: the provider whose value for the graph is a data provider that maps a node id (or a
    * node without an id) to an item list of the node's {@link LayerConstraint}s.
    */
   public static final Object CONSTRAINTS_KEY = "app.layout.hierarchic.ordering.LayerConstraintKeys.CONSTRAINTS_KEY";

   private LayerConstraintKeys() {
   }
}
