/*
 * Holds two end points; getSource and getTarget return the same points as getFirst and getSecond,
 * named for a directed reading.
 */
package app.geom;

/**
 * The straight segment between two points.
 */
public class LineSegment {
   private final Point first;
   private final Point second;

   public LineSegment(Point first, Point second) {
      this.first = first;
      this.second = second;
   }
   public Point getFirst() {
      return first;
   }
   public Point getSecond() {
      return second;
   }
   /** The first point, as the segment's source. */
   public Point getSource() {
      return first;
   }
   /** The second point, as the segment's target. */
   public Point getTarget() {
      return second;
   }
}
