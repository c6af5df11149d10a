/*
 * Keeps a boolean grid offset by baseX and baseY that serves either as a label's footprint or as
 * an obstacle map. Cells are set with mark, markRange, merge and fillInterior. findFreeSpot then
 * tries shifts of this footprint over an obstacle grid ring by ring and stores the winning shift
 * for getShiftX and getShiftY.
 */
package app.routing2;

import app.geom.OrientedBox;

/**
 * A grid of cells, each marked or free. It covers the columns baseX to baseX + width and the rows
 * baseY to baseY + height; cells outside count as free. A grid that holds the cells of one label can
 * look for a shift that puts the label on free cells of another grid.
 */
class DebugSettings {
   private final int baseX;
   private final int baseY;
   private final boolean[][] cells;
   private int shiftX;
   private int shiftY;

   DebugSettings(int baseX, int baseY, int width, int height) {
      this.baseX = baseX;
      this.baseY = baseY;
      // The extra column and row make baseX + width and baseY + height valid cells.
      this.cells = new boolean[width + 1][height + 1];
   }
   void mark(int x, int y, boolean value) {
      // Unlike isMarked, mark accepts only coordinates inside the grid; any other coordinate
      // raises ArrayIndexOutOfBoundsException.
      cells[x - baseX][y - baseY] = value;
   }
   boolean isMarked(int x, int y) {
      int i = x - baseX;
      int j = y - baseY;
      return i >= 0 && j >= 0 && i < cells.length && j < cells[i].length && cells[i][j];
   }
   /** Marks the cells from (x1, y1) up to, but without, column x2 and row y2. */
   void markRange(int x1, int y1, int x2, int y2) {
      for(int x = x1; x < x2; x++) {
         for(int y = y1; y < y2; y++) {
            mark(x, y, true);
         }
      }
   }
   /** Marks every cell that is marked in the other grid. */
   void merge(DebugSettings other) {
      for(int i = 0; i < other.cells.length; i++) {
         for(int j = 0; j < other.cells[i].length; j++) {
            if(other.cells[i][j]) {
               // Every cell marked in other must lie inside this grid, because mark does no bounds
               // check.
               mark(other.baseX + i, other.baseY + j, true);
            }
         }
      }
   }
   /** Marks, in every row, the cells between the leftmost and the rightmost marked cell (a convex outline fills up). */
   void fillInterior() {
      for(int j = 0; j < cells[0].length; j++) {
         int first = -1;
         int last = -1;
         for(int i = 0; i < cells.length; i++) {
            if(cells[i][j]) {
               first = first < 0 ? i : first;
               last = i;
            }
         }
         // Example: marks at columns 2 and 5 fill columns 3 and 4; a row with no mark or with a
         // single mark has an empty loop and stays as it is.
         for(int i = first + 1; i < last; i++) {
            cells[i][j] = true;
         }
      }
   }
   /**
    * Looks for the shortest shift, at least stub and at most reach cells in each direction, that puts
    * every marked cell of this grid on a free cell of the obstacle grid. Shifts of one ring (the
    * same larger coordinate) are tried together and the one nearest to no shift wins. When tracked,
    * the shifted start cell must also lie in the probe (given in cells).
    */
   boolean findFreeSpot(DebugSettings obstacles, int startX, int startY, int stub, int reach, OrientedBox probe, boolean tracked) {
      for(int d = stub; d <= reach; d++) {
         int best = Integer.MAX_VALUE;
         for(int dx = -d; dx <= d; dx++) {
            for(int dy = -d; dy <= d; dy++) {
               // Only shifts on ring d are tried; among them the smallest squared distance wins,
               // and ties keep the first found in dx-then-dy order, so with stub 1, (-1, 0) beats
               // the corner (-1, -1). The cheap tests run before fits.
               if(Math.max(Math.abs(dx), Math.abs(dy)) == d && dx * dx + dy * dy < best
                     && (!tracked || probe.contains(startX + dx + 0.5, startY + dy + 0.5)) && fits(obstacles, dx, dy)) {
                  best = dx * dx + dy * dy;
                  shiftX = dx;
                  shiftY = dy;
               }
            }
         }
         // The first ring with any fitting shift ends the search; shiftX and shiftY are meaningful
         // only after a true result.
         if(best < Integer.MAX_VALUE) {
            return true;
         }
      }
      return false;
   }
   /** Whether every marked cell, shifted by (dx, dy), is free in the obstacle grid. */
   private boolean fits(DebugSettings obstacles, int dx, int dy) {
      for(int i = 0; i < cells.length; i++) {
         for(int j = 0; j < cells[i].length; j++) {
            // Obstacle coordinates outside the obstacle grid count as free through isMarked.
            if(cells[i][j] && obstacles.isMarked(baseX + i + dx, baseY + j + dy)) {
               return false;
            }
         }
      }
      return true;
   }
   int getShiftX() {
      return shiftX;
   }
   int getShiftY() {
      return shiftY;
   }
}
