/*
 * Sorts routing items by overlap count, largest first: b is compared with a, so an item with 3
 * overlaps comes before one with 1.
 */
package app.routing2;

import java.util.Comparator;

/**
 * Orders the labels to move: those that overlap more items come first.
 */
class CandidateComparator implements Comparator {
   CandidateComparator(ConnectorRouter router) {
   }
   public int compare(Object a, Object b) {
      return Integer.compare(((RoutingItem)b).overlaps, ((RoutingItem)a).overlaps);
   }
}
