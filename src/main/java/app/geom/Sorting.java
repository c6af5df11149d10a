/*
 * Static helper that sorts an ItemList through its own sort, which uses ArrayList.sort; the
 * private constructor keeps it from being instantiated.
 */
package app.geom;

import app.base.ItemList;

import java.util.Comparator;

/**
 * Sorting of item lists.
 */
public final class Sorting {
   private Sorting() {
   }
   /** Sorts the list in place by the comparator; equal items keep their order. */
   public static void sort(ItemList list, Comparator c) {
      list.sort(c);
   }
}
