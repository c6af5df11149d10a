/*
 * Holds two final coordinates; equals compares them exactly as doubles, so points that differ only
 * by rounding are different.
 */
package app.geom;

/**
 * An immutable point in the plane.
 */
public class Point {
   public final double x;
   public final double y;

   public Point(double x, double y) {
      this.x = x;
      this.y = y;
   }
   public double getX() {
      return x;
   }
   public double getY() {
      return y;
   }
   public static double distance(Point p, Point q) {
      // Math.hypot avoids overflow in the intermediate squares.
      return Math.hypot(p.x - q.x, p.y - q.y);
   }
   public boolean equals(Object o) {
      return o instanceof Point && ((Point)o).x == x && ((Point)o).y == y;
   }
   public int hashCode() {
      return Double.hashCode(x) * 31 + Double.hashCode(y);
   }
   public String toString() {
      return "(" + x + ", " + y + ")";
   }
}
