/*
 * Copies the given points into a private list that nothing changes afterwards; toList hands out a
 * fresh copy, and the cursor from points walks the list itself from index 0.
 */
package app.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * A polyline: the points of an edge path from its source end to its target end.
 */
public class Path {
   private final ArrayList<Point> points = new ArrayList<>();

   public Path(List<Point> points) {
      this.points.addAll(points);
   }
   public int length() {
      return points.size();
   }
   public Point getPoint(int i) {
      return points.get(i);
   }
   public List<Point> toList() {
      return new ArrayList<>(points);
   }
   public PointCursor points() {
      return new PointCursor() {
         private int pos;
         public boolean ok() {
            // The cursor only moves forward; ok turns false after the last point, and at once for
            // an empty path.
            return pos < points.size();
         }
         public Point point() {
            return points.get(pos);
         }
         public void next() {
            pos++;
         }
      };
   }
}
