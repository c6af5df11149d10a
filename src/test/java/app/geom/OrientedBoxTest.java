/*
 * Checks OrientedBox geometry: the order of the corners from the anchor, moving a turned box by
 * its center, and rectangle and segment intersection with a clearance. Several cases use a diamond
 * turned by 45 degrees, whose bounding box holds points the diamond itself misses.
 */
package app.geom;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrientedBoxTest {
   /**
    * sqrt(0.5), the size of each component of a unit up vector at 45 degrees.
    */
   static final double S = Math.sqrt(0.5);

   static void assertPoint(double x, double y, Point p) {
      assertEquals(x, p.x, 1e-9);
      assertEquals(y, p.y, 1e-9);
   }

   @Test
   public void cornersRunFromTheAnchorUpAndRight() {
      // Anchor (10, 50), width 40, height 20 and the default upward direction: corner 1 lies 20 up
      // from the anchor and corner 2 lies 40 to the right of it, so the anchor is the lower left
      // corner.
      Point[] upright = OrientedBox.getCorners(new OrientedBox(10, 50, 40, 20));
      assertPoint(10, 50, upright[0]);
      assertPoint(10, 30, upright[1]);
      assertPoint(50, 30, upright[2]);
      assertPoint(50, 50, upright[3]);
      // Up pointing right turns the box a quarter to the right: its height runs along x.
      Point[] turned = OrientedBox.getCorners(new OrientedBox(0, 0, 40, 20, 1, 0));
      assertPoint(20, 0, turned[1]);
      assertPoint(20, 40, turned[2]);
      // The corners (0, 0), (20, 0), (20, 40) and (0, 40) give bounds 20 wide and 40 tall.
      Rect bounds = new OrientedBox(0, 0, 40, 20, 1, 0).getBoundingBox();
      assertEquals("[0.0, 0.0, 20.0, 40.0]", bounds.toString());
   }

   @Test
   public void setCenterMovesATurnedBoxWithoutTurningIt() {
      OrientedBox box = new OrientedBox(0, 0, 40, 20, -S, -S);
      box.setCenter(100, 200);
      Rect b = box.getBoundingBox();
      // The bounding box of a rectangle is symmetric about its center, so its midpoint must be
      // (100, 200) at any angle.
      assertEquals(100, b.x + b.width / 2, 1e-9);
      assertEquals(200, b.y + b.height / 2, 1e-9);
      assertEquals(-S, box.getUpX(), 1e-12);
      assertEquals(40, box.getWidth(), 0);
   }

   @Test
   public void rectIntersectsWithinTheClearance() {
      OrientedBox box = new OrientedBox(0, 20, 20, 20);
      Rect right = new Rect(25, 0, 10, 10);
      // The box covers x from 0 to 20 and the rectangle starts at x 25, a gap of 5. A clearance of
      // exactly 5 still misses and 5.5 hits, so the gap must be strictly smaller than the
      // clearance.
      assertFalse(OrientedBox.intersectsRect(box, right, 0));
      assertFalse(OrientedBox.intersectsRect(box, right, 5));
      assertTrue(OrientedBox.intersectsRect(box, right, 5.5));
      // A rectangle lying fully inside the box counts as intersecting.
      assertTrue(OrientedBox.intersectsRect(box, new Rect(5, 5, 2, 2), 0));
      // A diamond whose bounds hold the rectangle, while the diamond itself passes it by.
      OrientedBox diamond = new OrientedBox(0, 0, 20 * Math.sqrt(2), 20 * Math.sqrt(2), S, -S);
      Rect nearCorner = new Rect(1, -19, 4, 4);
      assertTrue(diamond.getBoundingBox().contains(nearCorner));
      // Near that corner the diamond's edge runs along y = -x. The rectangle's nearest corner, (5,
      // -15), has y -15, while the edge at x 5 is at y -5.
      assertFalse(OrientedBox.intersectsRect(diamond, nearCorner, 0));
   }

   @Test
   public void segmentIntersectsOnlyWhereItMeetsTheBox() {
      // Corners (0, 0), (20, -20), (40, 0), (20, 20).
      OrientedBox diamond = new OrientedBox(0, 0, 20 * Math.sqrt(2), 20 * Math.sqrt(2), S, -S);
      // At x 20 the segment is near y 1.4, well inside the diamond's span there of y -20 to 20.
      assertTrue(OrientedBox.intersectsSegment(diamond, new LineSegment(new Point(-5, 0), new Point(50, 3)), 0));
      // Above the top corner: the box axes overlap it, the segment's own normal separates it.
      LineSegment above = new LineSegment(new Point(-30, -22), new Point(70, -22));
      assertFalse(OrientedBox.intersectsSegment(diamond, above, 0));
      // The top corner (20, -20) is 2 away from the line y = -22, so a clearance of 2.5 reaches
      // it.
      assertTrue(OrientedBox.intersectsSegment(diamond, above, 2.5));
      // A segment of length zero acts as a point: (20, 0) is the center of the diamond.
      assertTrue(OrientedBox.intersectsSegment(diamond, new LineSegment(new Point(20, 0), new Point(20, 0)), 0));
      // At x 2 the diamond spans only y -2 to 2, so the point (2, 15) lies outside it.
      assertFalse(OrientedBox.intersectsSegment(diamond, new LineSegment(new Point(2, 15), new Point(2, 15)), 0));
   }
}
