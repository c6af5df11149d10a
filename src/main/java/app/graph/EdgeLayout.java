/*
 * Holds an edge's route: two end points relative to the end nodes' centers, both (0, 0) until set,
 * so by default the route starts and ends at the centers, plus absolute control points in
 * source-to-target order.
 */
package app.graph;

import app.geom.Point;

import java.util.ArrayList;

/**
 * The route of an edge: its source and target points, relative to the centers of its end nodes,
 * and the absolute control points between them.
 */
public class EdgeLayout {
   private Point sourcePoint = new Point(0, 0);
   private Point targetPoint = new Point(0, 0);
   /**
    * addPoint appends, so points keep the order given; clearPoints leaves only the two end points.
    */
   private final ArrayList<Point> points = new ArrayList<>();

   public Point getSourcePoint() {
      return sourcePoint;
   }
   public Point getTargetPoint() {
      return targetPoint;
   }
   public void setSourcePoint(Point p) {
      sourcePoint = p;
   }
   public void setTargetPoint(Point p) {
      targetPoint = p;
   }
   public int pointCount() {
      return points.size();
   }
   public Point getPoint(int i) {
      return points.get(i);
   }
   public void addPoint(double x, double y) {
      points.add(new Point(x, y));
   }
   public void clearPoints() {
      points.clear();
   }
}
