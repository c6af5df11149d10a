/*
 * Axis-parallel rectangle whose x and y are its smaller-coordinate corner, built on Size for width
 * and height.
 */
package app.geom;

/**
 * An axis-parallel rectangle given by its upper left corner and its size.
 */
public class Rect extends Size {
   public final double x;
   public final double y;

   public Rect(double x, double y, double width, double height) {
      super(width, height);
      this.x = x;
      this.y = y;
   }
   public double getX() {
      return x;
   }
   public double getY() {
      return y;
   }
   public double getMaxX() {
      return x + width;
   }
   public double getMaxY() {
      return y + height;
   }
   /** Whether the other rectangle lies wholly inside this one. */
   public boolean contains(Rect r) {
      // Borders may touch: a rectangle equal to this one is contained.
      return r.x >= x && r.y >= y && r.x + r.width <= x + width && r.y + r.height <= y + height;
   }
   public String toString() {
      // e.g. [10.0, 15.0, 20.0, 10.0] for x, y, width, height.
      return "[" + x + ", " + y + ", " + width + ", " + height + "]";
   }
}
