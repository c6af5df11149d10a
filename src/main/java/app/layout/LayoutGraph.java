package app.layout;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;
import app.graph.EdgeLayout;
import app.graph.NodeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A graph with a layout: a box for every node and a path for every edge.
 */
public class LayoutGraph extends Graph {
   private final HashMap<Object, NodeLayout> nodeLayouts = new HashMap<>();
   private final HashMap<Object, EdgeLayout> edgeLayouts = new HashMap<>();

   public Node createNode() {
      Node v = super.createNode();
      nodeLayouts.put(v, new NodeLayout());
      return v;
   }
   public Edge createEdge(Node source, Node target) {
      Edge e = super.createEdge(source, target);
      edgeLayouts.put(e, new EdgeLayout());
      return e;
   }
   public NodeLayout getNodeLayout(Object node) {
      return nodeLayouts.get(node);
   }
   public EdgeLayout getEdgeLayout(Object edge) {
      return edgeLayouts.get(edge);
   }
   public void setLocation(Node v, double x, double y) {
      getNodeLayout(v).setLocation(x, y);
   }
   public void setSize(Node v, double width, double height) {
      getNodeLayout(v).setSize(width, height);
   }
   public void setCenter(Node v, double x, double y) {
      NodeLayout nl = getNodeLayout(v);
      nl.setLocation(x - nl.getWidth() / 2, y - nl.getHeight() / 2);
   }
   public Point getCenter(Node v) {
      NodeLayout nl = getNodeLayout(v);
      return new Point(nl.getX() + nl.getWidth() / 2, nl.getY() + nl.getHeight() / 2);
   }
   public Rect getNodeBox(Node v) {
      NodeLayout nl = getNodeLayout(v);
      return new Rect(nl.getX(), nl.getY(), nl.getWidth(), nl.getHeight());
   }
   /** The absolute source point of the edge. */
   public Point getSourcePointAbs(Edge e) {
      Point c = getCenter(e.source());
      Point p = getEdgeLayout(e).getSourcePoint();
      return new Point(c.x + p.x, c.y + p.y);
   }
   /** The absolute target point of the edge. */
   public Point getTargetPointAbs(Edge e) {
      Point c = getCenter(e.target());
      Point p = getEdgeLayout(e).getTargetPoint();
      return new Point(c.x + p.x, c.y + p.y);
   }
   /** The whole path of the edge: its source point, its control points and its target point. */
   public Path getPath(Edge e) {
      EdgeLayout el = getEdgeLayout(e);
      ArrayList<Point> points = new ArrayList<>();
      points.add(getSourcePointAbs(e));
      for(int i = 0; i < el.pointCount(); i++) {
         points.add(el.getPoint(i));
      }
      points.add(getTargetPointAbs(e));
      return new Path(points);
   }
   /** Sets the edge's control points; its source and target points stay. */
   public void setPoints(Edge e, List<Point> points) {
      EdgeLayout el = getEdgeLayout(e);
      el.clearPoints();
      for(Point p : points) {
         el.addPoint(p.x, p.y);
      }
   }
}
