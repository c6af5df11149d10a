/*
 * Stores a turned rectangle as anchor, width, height and up vector, from which every method
 * derives the right vector (-upY, upX) and the corners. contains projects a point on the two box
 * axes, and getBoundingBox takes the extremes of the four corners. The intersection tests run a
 * separating axis check through separated, projecting both shapes on each axis and asking for a
 * gap of at least the clearance. Only setCenter and adoptValues change an existing box.
 */
package app.geom;

/**
 * A rectangle that may be turned. Its anchor is the lower left corner; the height runs from the
 * anchor along the unit up vector and the width along the right vector (-upY, upX). The up vector
 * (0, -1) gives an upright box, since y grows downward.
 */
public class OrientedBox {
   private double anchorX;
   private double anchorY;
   private double width;
   private double height;
   private double upX;
   /**
    * The up vector must have length 1: contains and getCorners multiply by it directly, so a
    * longer vector would scale the distances.
    */
   private double upY;

   /** An upright box whose lower left corner is (x, y). */
   public OrientedBox(double x, double y, double width, double height) {
      this(x, y, width, height, 0, -1);
   }
   public OrientedBox(double anchorX, double anchorY, double width, double height, double upX, double upY) {
      this.anchorX = anchorX;
      this.anchorY = anchorY;
      this.width = width;
      this.height = height;
      this.upX = upX;
      this.upY = upY;
   }
   public OrientedBox(Point anchor, Size size, Vector2D up) {
      this(anchor.x, anchor.y, size.getWidth(), size.getHeight(), up.getX(), up.getY());
   }
   /** A copy of the other box. */
   public OrientedBox(OrientedBox other) {
      // Copies field values, so later changes to other do not reach this box.
      adoptValues(other);
   }
   public double getAnchorX() {
      return anchorX;
   }
   public double getAnchorY() {
      return anchorY;
   }
   public double getWidth() {
      return width;
   }
   public double getHeight() {
      return height;
   }
   public double getUpX() {
      return upX;
   }
   public double getUpY() {
      return upY;
   }
   public Size getSize() {
      return new Size(width, height);
   }
   /** Moves the box so that its center is (x, y); its size and direction stay. */
   public void setCenter(double x, double y) {
      // Center = anchor + height/2 * up + width/2 * right, solved for the anchor. Example:
      // upright, width 20, height 10, center (20,20) gives anchor (10,25).
      anchorX = x - 0.5 * height * upX + 0.5 * width * upY;
      anchorY = y - 0.5 * height * upY - 0.5 * width * upX;
   }
   /** Takes anchor, size and direction from the other box. */
   public void adoptValues(OrientedBox other) {
      anchorX = other.anchorX;
      anchorY = other.anchorY;
      width = other.width;
      height = other.height;
      upX = other.upX;
      upY = other.upY;
   }
   /** Whether the point lies in the box or on its border. */
   public boolean contains(double x, double y) {
      double dx = x - anchorX;
      double dy = y - anchorY;
      // alongUp and alongRight are the point's coordinates in the box's own frame. Example: box at
      // (10,25), 20 by 10, upright, point (20,20): dx 10, dy -5, alongUp 5, alongRight 10, both in
      // range, so it is contained.
      double alongUp = dx * upX + dy * upY;
      double alongRight = -dx * upY + dy * upX;
      return alongUp >= 0 && alongUp <= height && alongRight >= 0 && alongRight <= width;
   }
   /** The smallest upright rectangle that holds the box. */
   public Rect getBoundingBox() {
      Point[] corners = getCorners(this);
      double minX = corners[0].x;
      double minY = corners[0].y;
      double maxX = minX;
      double maxY = minY;
      for(int i = 1; i < 4; i++) {
         minX = Math.min(minX, corners[i].x);
         minY = Math.min(minY, corners[i].y);
         maxX = Math.max(maxX, corners[i].x);
         maxY = Math.max(maxY, corners[i].y);
      }
      // For an upright box this is the box itself: anchor (10,25), 20 by 10 gives [10, 15, 20,
      // 10].
      return new Rect(minX, minY, maxX - minX, maxY - minY);
   }
   /** The corners in order around the box: anchor, upper left, upper right, lower right. */
   public static Point[] getCorners(OrientedBox box) {
      // (hx, hy) is the height step along up and (wx, wy) the width step along right. Example:
      // upright 20 by 10 at (10,25) gives (10,25), (10,15), (30,15), (30,25).
      double hx = box.height * box.upX;
      double hy = box.height * box.upY;
      double wx = -box.width * box.upY;
      double wy = box.width * box.upX;
      return new Point[] {
         new Point(box.anchorX, box.anchorY),
         new Point(box.anchorX + hx, box.anchorY + hy),
         new Point(box.anchorX + hx + wx, box.anchorY + hy + wy),
         new Point(box.anchorX + wx, box.anchorY + wy)
      };
   }
   /** Whether the segment comes closer to the box than the clearance along every separating axis. */
   public static boolean intersectsSegment(OrientedBox box, LineSegment segment, double clearance) {
      Point p = segment.getFirst();
      Point q = segment.getSecond();
      Point[] corners = getCorners(box);
      Point[] ends = {p, q};
      // The box's two axes come first; if either separates the shapes, no further axis is needed.
      if(separated(corners, ends, box.upX, box.upY, clearance) || separated(corners, ends, -box.upY, box.upX, clearance)) {
         return false;
      }
      // A zero-length segment has no normal, since (p.y-q.y, q.x-p.x) would be (0,0) and separated
      // would divide by a zero length, so a single point is judged by the two box axes alone.
      return p.equals(q) || !separated(corners, ends, p.y - q.y, q.x - p.x, clearance);
   }
   /** Whether the rectangle comes closer to the box than the clearance along every separating axis. */
   public static boolean intersectsRect(OrientedBox box, Rect rect, double clearance) {
      Point[] corners = getCorners(box);
      Point[] rc = {
         new Point(rect.x, rect.y), new Point(rect.x + rect.width, rect.y),
         new Point(rect.x + rect.width, rect.y + rect.height), new Point(rect.x, rect.y + rect.height)
      };
      // Axes x, y, up and right; for an upright box the last two repeat the first two, which
      // leaves the answer unchanged.
      return !separated(corners, rc, 1, 0, clearance) && !separated(corners, rc, 0, 1, clearance)
            && !separated(corners, rc, box.upX, box.upY, clearance) && !separated(corners, rc, -box.upY, box.upX, clearance);
   }
   /** Whether the projections of the two point sets on the axis are at least clearance apart. */
   private static boolean separated(Point[] a, Point[] b, double axisX, double axisY, double clearance) {
      // Dividing by len turns projections into distances, so the clearance is in plane units
      // whatever the axis length.
      double len = Math.sqrt(axisX * axisX + axisY * axisY);
      double minA = Double.POSITIVE_INFINITY;
      double maxA = Double.NEGATIVE_INFINITY;
      double minB = Double.POSITIVE_INFINITY;
      double maxB = Double.NEGATIVE_INFINITY;
      for(Point p : a) {
         double t = (p.x * axisX + p.y * axisY) / len;
         minA = Math.min(minA, t);
         maxA = Math.max(maxA, t);
      }
      for(Point p : b) {
         double t = (p.x * axisX + p.y * axisY) / len;
         minB = Math.min(minB, t);
         maxB = Math.max(maxB, t);
      }
      // A gap equal to the clearance counts as separated: a box ending at x=30 and a rectangle
      // starting at x=30 with clearance 0 do not intersect on that axis.
      return minB >= maxA + clearance || minA >= maxB + clearance;
   }
}
