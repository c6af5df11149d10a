/*
 * Compares routing items by the x of their current bounds and, when those are equal, by y,
 * recomputing the bounds on every comparison.
 */
package app.routing2;

import app.geom.Rect;

import java.util.Comparator;

/**
 * Orders routing items by the upper left corner of their bounds, left to right, then top to bottom.
 */
class ItemComparator implements Comparator {
   ItemComparator(ConnectorRouter router) {
   }
   public int compare(Object a, Object b) {
      Rect ra = ((RoutingItem)a).getBounds();
      Rect rb = ((RoutingItem)b).getBounds();
      int byX = Double.compare(ra.x, rb.x);
      return byX != 0 ? byX : Double.compare(ra.y, rb.y);
   }
}
