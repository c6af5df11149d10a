/*
 * Keeps the layers of one layering in a list with the top layer at index 0; inserting at a
 * position from 0 to size(), or removing a layer, shifts the index of every layer below it.
 */
package app.layout.hierarchic.ordering;

import java.util.ArrayList;

/**
 * The layers of a layering, from top to bottom.
 */
public class Layers {
   private final ArrayList<Layer> layers = new ArrayList<>();

   public int size() {
      return layers.size();
   }
   public Layer getLayer(int index) {
      return layers.get(index);
   }
   public void removeLayer(int index) {
      layers.remove(index);
   }
   /** Inserts a new empty layer at the position and returns it; the type is not kept. */
   public Layer insertLayer(byte type, int position) {
      Layer layer = new Layer();
      layers.add(position, layer);
      return layer;
   }
}
