/*
 * Extends the base graph with a box for each node, a path for each edge, and label lists, kept in
 * maps keyed by the node or edge object. Entries are made in createNode and createEdge and dropped
 * in removeNode and removeEdge. Edge end points are stored relative to their node centers and
 * control points as absolute coordinates; getPath joins the two into one absolute path. Labels are
 * placed by asking their model first for a parameter and then for the box at that parameter.
 */
package app.layout;

import app.base.Edge;
import app.base.Graph;
import app.base.Node;
import app.geom.OrientedBox;
import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;
import app.graph.EdgeLabel;
import app.graph.EdgeLabelModel;
import app.graph.EdgeLayout;
import app.graph.NodeLabel;
import app.graph.NodeLabelModel;
import app.graph.NodeLayout;
import app.graph.PreferredPlacement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A graph with a layout: a box for every node and a path for every edge.
 */
public class LayoutGraph extends Graph {
   /**
    * Only nodes made by createNode have an entry; for any other node the getter returns null, so
    * the setters below need nodes from createNode.
    */
   private final HashMap<Object, NodeLayout> nodeLayouts = new HashMap<>();
   private final HashMap<Object, EdgeLayout> edgeLayouts = new HashMap<>();
   /**
    * A label list is made only when the first label is added; getNodeLabels and getEdgeLabels
    * treat a missing list as empty.
    */
   private final HashMap<Object, ArrayList<NodeLabel>> nodeLabels = new HashMap<>();
   private final HashMap<Object, ArrayList<EdgeLabel>> edgeLabels = new HashMap<>();

   public Node createNode() {
      Node v = super.createNode();
      // A new node starts with NodeLayout's defaults: 30 by 30, with its corner at 0, 0.
      nodeLayouts.put(v, new NodeLayout());
      return v;
   }
   public Edge createEdge(Node source, Node target) {
      Edge e = super.createEdge(source, target);
      edgeLayouts.put(e, new EdgeLayout());
      return e;
   }
   /** Removes the node and every edge at it (through removeEdge), with their layouts and labels. */
   public void removeNode(Node v) {
      super.removeNode(v);
      // After the base removal, this drops the node's own layout and label list.
      nodeLayouts.remove(v);
      nodeLabels.remove(v);
   }
   /** Removes the edge with its layout and labels. */
   public void removeEdge(Edge e) {
      super.removeEdge(e);
      edgeLayouts.remove(e);
      edgeLabels.remove(e);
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
      // Uses the current size, so set the size first: a 30 by 30 node centered at 100, 100 gets
      // its corner at 85, 85, and a later setSize keeps that corner and moves the center.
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
      // The stored end point is an offset from the node center; for example, center 50, 50 and
      // offset 15, 0 give 65, 50.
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
         // Control points are stored as absolute coordinates and are added as they are.
         points.add(el.getPoint(i));
      }
      points.add(getTargetPointAbs(e));
      return new Path(points);
   }
   /** The labels of the node, in the order they were added. */
   public NodeLabel[] getNodeLabels(Node v) {
      // Returns a new array, so changing it leaves the stored labels alone.
      return nodeLabels.getOrDefault(v, new ArrayList<>()).toArray(new NodeLabel[0]);
   }
   /** The labels of the edge, in the order they were added. */
   public EdgeLabel[] getEdgeLabels(Edge e) {
      return edgeLabels.getOrDefault(e, new ArrayList<>()).toArray(new EdgeLabel[0]);
   }
   /** Adds a label to the node at the place of the model that comes closest to the box. */
   public NodeLabel addNodeLabel(Node v, NodeLabelModel model, OrientedBox box) {
      NodeLayout nl = getNodeLayout(v);
      Object parameter = model.createModelParameter(box, nl);
      // The stored box comes from the model using the requested size, so it can differ from the
      // requested box; the free models reproduce the requested anchor and up vector.
      NodeLabel label = new NodeLabel(model.getLabelPlacement(box.getSize(), nl, parameter), model, parameter);
      nodeLabels.computeIfAbsent(v, k -> new ArrayList<>()).add(label);
      return label;
   }
   /** Adds a label to the edge at the place of the model that comes closest to the box. */
   public EdgeLabel addEdgeLabel(Edge e, EdgeLabelModel model, OrientedBox box, byte preferredPlacement) {
      EdgeLayout el = getEdgeLayout(e);
      NodeLayout source = getNodeLayout(e.source());
      NodeLayout target = getNodeLayout(e.target());
      // Edge models get the edge layout and the boxes of both end nodes; the preference byte is
      // only wrapped here, never read.
      Object parameter = model.createModelParameter(box, el, source, target);
      OrientedBox placed = model.getLabelPlacement(box.getSize(), el, source, target, parameter);
      EdgeLabel label = new EdgeLabel(placed, model, parameter, new PreferredPlacement(preferredPlacement));
      edgeLabels.computeIfAbsent(e, k -> new ArrayList<>()).add(label);
      return label;
   }
   /** Sets the edge's control points; its source and target points stay. */
   public void setPoints(Edge e, List<Point> points) {
      EdgeLayout el = getEdgeLayout(e);
      // Clearing first makes the list replace the old control points, and only the coordinates are
      // copied, never the Point objects.
      el.clearPoints();
      for(Point p : points) {
         el.addPoint(p.x, p.y);
      }
   }
}
