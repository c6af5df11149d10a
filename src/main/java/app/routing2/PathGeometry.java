/*
 * Finds the point of a polyline nearest to a given point by projecting that point onto each
 * segment and keeping the closest projection; a one-point path returns its only point.
 */
package app.routing2;

import app.geom.Path;
import app.geom.Point;

/**
 * Geometry of edge paths.
 */
final class PathGeometry {
   private PathGeometry() {
   }
   /** The point of the path nearest to p, as {x, y}. */
   static double[] nearestPoint(Path path, Point p) {
      Point first = path.getPoint(0);
      double[] best = {first.x, first.y};
      double bestDist = Double.POSITIVE_INFINITY;
      for(int i = 0; i + 1 < path.length(); i++) {
         Point a = path.getPoint(i);
         Point b = path.getPoint(i + 1);
         double dx = b.x - a.x;
         double dy = b.y - a.y;
         double len2 = dx * dx + dy * dy;
         // t is the projection parameter clamped to [0, 1]. For a (0,0) and b (10,0), p (4,3)
         // gives t 0.4 and the point (4,0), while p (15,2) clamps to (10,0); a zero-length segment
         // uses a.
         double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / len2));
         double x = a.x + t * dx;
         double y = a.y + t * dy;
         double dist = (x - p.x) * (x - p.x) + (y - p.y) * (y - p.y);
         if(dist < bestDist) {
            bestDist = dist;
            best = new double[] {x, y};
         }
      }
      return best;
   }
}
