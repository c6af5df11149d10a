/*
 * Wraps an edge label's preferred placement byte, which is stored and returned unchanged.
 */
package app.graph;

/**
 * Where an edge label would rather be placed, as a byte code.
 */
public class PreferredPlacement {
   private final byte placement;

   public PreferredPlacement(byte placement) {
      this.placement = placement;
   }
   public byte getPlacement() {
      return placement;
   }
}
