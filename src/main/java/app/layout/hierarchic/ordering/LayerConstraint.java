/*
 * Holds one layer constraint as values set once in the constructor and returned exactly as given.
 */
package app.layout.hierarchic.ordering;

/**
 * A layer constraint of a node against another node, or against the whole layering.
 * Types: 0 same layer as the other node, -1 at least the minimum distance above it, 1 at least the
 * minimum distance below it, 2 in the top layer, -2 in the bottom layer.
 */
public class LayerConstraint {
   /**
    * Null for the top and bottom types, which refer to the whole layering rather than another
    * node.
    */
   private final Object otherNodeId;
   private final byte type;
   /**
    * Per the type list, only the above and below types use a distance.
    */
   private final int minDistance;
   private final int weight;

   public LayerConstraint(Object otherNodeId, byte type, int minDistance, int weight) {
      this.otherNodeId = otherNodeId;
      this.type = type;
      this.minDistance = minDistance;
      this.weight = weight;
   }
   /** The id of the other node (or the other node itself), null for top and bottom. */
   public Object getOtherNodeId() {
      return otherNodeId;
   }
   public byte getType() {
      return type;
   }
   public int getMinDistance() {
      return minDistance;
   }
   /** How strongly the two nodes are pulled together. */
   public int getWeight() {
      return weight;
   }
}
