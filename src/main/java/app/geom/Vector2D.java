/*
 * A mutable pair of components; only normalize changes it after construction, and the static
 * helpers build new objects.
 */
package app.geom;

/**
 * A direction and length in the plane.
 */
public class Vector2D {
   private double x;
   private double y;

   public Vector2D(double x, double y) {
      this.x = x;
      this.y = y;
   }
   /** The vector that leads from the first point to the second. */
   public Vector2D(Point from, Point to) {
      this(to.x - from.x, to.y - from.y);
   }
   public double getX() {
      return x;
   }
   public double getY() {
      return y;
   }
   public double length() {
      return Math.sqrt(x * x + y * y);
   }
   /** Scales this vector to length 1. */
   public void normalize() {
      // A zero vector has length 0, and the divisions then make both components NaN.
      double l = length();
      x /= l;
      y /= l;
   }
   /** The unit vector at a right angle to v, turned so that (0, -1) gives (1, 0). */
   public static Vector2D orthoNormal(Vector2D v) {
      // (-y, x) is the same turn OrientedBox uses to get its width direction from the up vector:
      // (0, -1) becomes (1, 0), then is scaled to length 1.
      Vector2D result = new Vector2D(-v.y, v.x);
      result.normalize();
      return result;
   }
   /** The point p moved by v. */
   public static Point add(Point p, Vector2D v) {
      return new Point(p.x + v.x, p.y + v.y);
   }
}
