/*
 * Sorts an object array in place with a raw comparator; Arrays.sort on objects is stable, so equal
 * items keep their order.
 */
package app.util;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorting of arrays.
 */
public final class ArraySorter {
   private ArraySorter() {
   }
   /** Sorts the array in place by the comparator; equal items keep their order. */
   @SuppressWarnings("unchecked")
   public static void sort(Object[] array, Comparator c) {
      Arrays.sort(array, c);
   }
}
