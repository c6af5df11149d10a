/*
 * Checks ConnectorRouter's rasterizing of lines, rectangles and turned boxes, and
 * DebugSettings.findFreeSpot. Each marking result is read back as a set of "x,y" cell strings and
 * compared with a reference set built by dense sampling. The free-spot cases mark obstacle cells,
 * take a one-cell or three-cell shape, and check the shift that findFreeSpot reports through
 * getShiftX and getShiftY.
 */
package app.routing2;

import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.Rect;
import org.junit.Test;

import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Grid marking of lines, rectangles and turned boxes, and the free-spot search. */
public class LabelGridTest {
   /**
    * The cells go into a sorted set of strings, so the comparison ignores the order they were
    * found in and any repeats.
    */
   static TreeSet<String> marked(DebugSettings grid) {
      TreeSet<String> cells = new TreeSet<>();
      for(int x = -20; x <= 20; x++) {
         for(int y = -20; y <= 20; y++) {
            if(grid.isMarked(x, y)) {
               cells.add(x + "," + y);
            }
         }
      }
      return cells;
   }

   /** The cells that points taken densely along the segment fall in. */
   static TreeSet<String> crossed(Point p, Point q, double scale) {
      TreeSet<String> cells = new TreeSet<>();
      for(int i = 0; i <= 10000; i++) {
         // 10001 evenly spaced samples, both ends included, stand in for the continuous segment.
         double t = i / 10000.0;
         // Math.floor keeps negative coordinates in the right cell: -12 at scale 10 gives cell -2,
         // where an int cast would give -1.
         cells.add((int)Math.floor((p.x + t * (q.x - p.x)) / scale) + "," + (int)Math.floor((p.y + t * (q.y - p.y)) / scale));
      }
      return cells;
   }

   @Test
   public void lineMarksExactlyTheCellsItCrosses() {
      double[][] lines = {
         {3, 4, 47, 21}, {2, 44, 47, 3}, {5, 2, 18, 44}, {-12, 38, 3, -25}, {-31, -7, 36, 9}, {10, 0, 10, 40}, {0, 7, 40, 7}
      };
      for(double[] l : lines) {
         Point p = new Point(l[0], l[1]);
         Point q = new Point(l[2], l[3]);
         // Each line is drawn in both directions, so the set of marked cells must not depend on
         // which end comes first.
         for(int reverse = 0; reverse < 2; reverse++) {
            DebugSettings grid = new DebugSettings(-10, -10, 20, 20);
            ConnectorRouter.markLine(grid, reverse == 0 ? p : q, reverse == 0 ? q : p, 10);
            assertEquals(p + " " + q, crossed(p, q, 10), marked(grid));
         }
      }
   }

   @Test
   public void nearlyVerticalLineMarksOneColumn() {
      DebugSettings grid = new DebugSettings(-10, -10, 20, 20);
      // The end x of 30.0000001 lies just inside column 3, yet only column 2 is expected, so such
      // a tiny crossing is not marked. Rows 0 to 2 come from y running 0 to 25 at scale 10.
      ConnectorRouter.markLine(grid, new Point(29.9999999, 0), new Point(30.0000001, 25), 10);
      assertEquals(new TreeSet<>(java.util.Arrays.asList("2,0", "2,1", "2,2")), marked(grid));
   }

   @Test
   public void rectMarksEveryCellItTouches() {
      DebugSettings grid = new DebugSettings(-10, -10, 20, 20);
      // At scale 15, x 20..50 gives columns floor(20/15) = 1 to floor(50/15) = 3, and y 5..14
      // gives row 0 only.
      ConnectorRouter.markRect(grid, new Rect(20, 5, 30, 9), 15);
      assertEquals(new TreeSet<>(java.util.Arrays.asList("1,0", "2,0", "3,0")), marked(grid));
   }

   @Test
   public void turnedBoxIsOutlinedAndFilled() {
      // The up vector (-s, -s) has length 1 and points diagonally, so the box is turned by 45
      // degrees against the grid.
      double s = Math.sqrt(0.5);
      OrientedBox box = new OrientedBox(3, 61, 80, 50, -s, -s);
      DebugSettings grid = ConnectorRouter.rasterize(box, 10);
      TreeSet<String> inside = new TreeSet<>();
      Point[] c = OrientedBox.getCorners(box);
      for(int i = 0; i <= 200; i++) {
         for(int j = 0; j <= 200; j++) {
            double u = i / 200.0;
            double v = j / 200.0;
            // Points are sampled over the parallelogram spanned from corner 0 toward corners 1 and
            // 3, which gives the reference set of covered cells.
            double x = c[0].x + u * (c[1].x - c[0].x) + v * (c[3].x - c[0].x);
            double y = c[0].y + u * (c[1].y - c[0].y) + v * (c[3].y - c[0].y);
            inside.add((int)Math.floor(x / 10) + "," + (int)Math.floor(y / 10));
         }
      }
      // Every cell the box covers is marked, and every marked cell meets the box.
      assertEquals(inside, marked(grid));
   }

   /** A grid with the single cell (0, 0) marked, as the shape of a one-cell label. */
   static DebugSettings oneCell() {
      DebugSettings shape = new DebugSettings(-2, -2, 4, 4);
      shape.mark(0, 0, true);
      return shape;
   }

   @Test
   public void freeSpotIsTheNearestFreeShiftFromTheStubOn() {
      DebugSettings obstacles = new DebugSettings(-10, -10, 20, 20);
      obstacles.markRange(-1, -1, 2, 1);
      DebugSettings shape = oneCell();
      // Rows -1 and 0 are blocked near the start, so the nearest free shift is one row down.
      assertTrue(shape.findFreeSpot(obstacles, 0, 0, 1, 4, null, false));
      assertEquals(0, shape.getShiftX());
      assertEquals(1, shape.getShiftY());
      // A stub of 2 skips the free cells of the first ring.
      assertTrue(shape.findFreeSpot(obstacles, 0, 0, 2, 4, null, false));
      // A stub of 2 forces a shift of length 2, so its squared length is 4, for example (0, 2).
      assertEquals(4, shape.getShiftX() * shape.getShiftX() + shape.getShiftY() * shape.getShiftY());
   }

   @Test
   public void freeSpotStaysInReachAndInTheProbeWhenTracked() {
      DebugSettings obstacles = new DebugSettings(-10, -10, 20, 20);
      obstacles.markRange(-2, -2, 3, 3);
      DebugSettings shape = oneCell();
      // Within a reach of 2 there is no free shift.
      assertFalse(shape.findFreeSpot(obstacles, 0, 0, 1, 2, null, false));
      // Right of the start cell only: the probe's up vector points right, its width runs down.
      OrientedBox probe = new OrientedBox(1, -10, 20, 10, 1, 0);
      // With the probe and the last argument true, the shift found is (3, 0).
      assertTrue(shape.findFreeSpot(obstacles, 0, 0, 1, 3, probe, true));
      assertEquals(3, shape.getShiftX());
      assertEquals(0, shape.getShiftY());
      // The same search with the last argument false finds a shift with x of -3 instead.
      assertTrue(shape.findFreeSpot(obstacles, 0, 0, 1, 3, probe, false));
      assertEquals(-3, shape.getShiftX());
   }

   @Test
   public void shapeIsShiftedAsAWhole() {
      DebugSettings obstacles = new DebugSettings(-10, -10, 20, 20);
      obstacles.markRange(0, -10, 1, 11);
      DebugSettings shape = new DebugSettings(-2, -2, 6, 4);
      shape.markRange(0, 0, 3, 1);
      // Column 0 is blocked in every row: only a shift that moves all three cells past it fits.
      assertTrue(shape.findFreeSpot(obstacles, 1, 0, 1, 4, null, false));
      assertEquals(1, shape.getShiftX());
      assertEquals(0, shape.getShiftY());
   }
}
