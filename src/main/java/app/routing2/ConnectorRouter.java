/*
 * Moves free-placement node and edge labels to less crowded spots near their owners. A run puts
 * every non-group node, each segment of each edge path, each edge label and each node label of
 * positive size into one item list. It keeps the movable labels, only those already overlapping
 * something when enforceMinimum is set, orders them, and routes each until the abort handler asks
 * to stop. Routing a label builds a probe box toward its anchor, rasterizes the items inside into
 * a cell grid with cell size margin, asks the label's own rasterized shape for a free shift, and
 * writes success back through the label model. The diagram, grouping and item list are fields
 * shared by every step of a run.
 */
package app.routing2;

import app.algo.AbortHandler;
import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ItemList;
import app.base.ListCursor;
import app.base.Node;
import app.base.NodeCursor;
import app.geom.LineSegment;
import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.PointCursor;
import app.geom.Rect;
import app.geom.Size;
import app.geom.Sorting;
import app.geom.Vector2D;
import app.layout.LayoutGraph;
import app.graph.EdgeLabel;
import app.graph.EdgeLabelModel;
import app.graph.EdgeLayout;
import app.graph.FreeEdgeLabelPlacement;
import app.graph.FreeNodeLabelPlacement;
import app.graph.Label;
import app.graph.NodeLabel;
import app.graph.NodeLabelModel;
import app.graph.NodeLayout;
import app.layout.grouping.GroupingKeys;
import app.layout.grouping.Grouping;

import java.awt.geom.Rectangle2D;

class ConnectorRouter {
   /**
    * Item kinds as assigned in collectItems: SHAPE for a node, LINE for one segment of an edge
    * path, RECT for a node label and ARC for an edge label.
    */
   private static final byte SHAPE = 0;
   private static final byte LINE = 1;
   private static final byte RECT = 2;
   private static final byte ARC = 3;
   /**
    * Set only while a run has group data; group nodes are then left out of the items, and it is
    * disposed and cleared when the run ends.
    */
   private Grouping grouping;
   /**
    * Half the width of the probe box and its minimum length; tryRoute also turns it into the
    * largest search distance in cells, floor(probeSize / margin), which is 4 for the defaults.
    */
   private double probeSize = 60;
   /**
    * Used twice: as extra clearance in clearanceFor and as the cell size of every grid, so
    * changing it also changes the grid resolution.
    */
   private double margin = 15;
   /**
    * All items of the current run, rebuilt by collectItems; findConflicts scans it linearly.
    */
   private ItemList items;
   /**
    * Shortest search distance, converted to whole cells and never below one cell.
    */
   private double stubLength = 5;
   private boolean avoidObstacles = true;
   private LayoutGraph diagram;
   private boolean tracked = true;
   /**
    * When true, only movable labels that already overlap some item are routed.
    */
   private boolean enforceMinimum = true;
   public boolean getAvoidObstacles() {
      return avoidObstacles;
   }
   public void setAvoidObstacles(boolean avoidObstacles) {
      this.avoidObstacles = avoidObstacles;
   }
   public double getStubLength() {
      return stubLength;
   }
   public void setStubLength(double stubLength) {
      this.stubLength = stubLength;
   }
   public boolean getEnforceMinimum() {
      return enforceMinimum;
   }
   public void setEnforceMinimum(boolean enforce) {
      enforceMinimum = enforce;
   }
   public double getProbeSize() {
      return probeSize;
   }
   public void setProbeSize(double size) {
      probeSize = size;
   }
   public double getMargin() {
      return margin;
   }
   public void setMargin(double m) {
      margin = m;
   }
   public boolean getTracked() {
      return tracked;
   }
   public void setTracked(boolean tracked) {
      this.tracked = tracked;
   }
   public void route(LayoutGraph diagram) {
      routeWithFilter(diagram, null);
   }
   /**
    * Labels whose filter value is false stay in place but still count as obstacles; a null filter
    * lets every free label move. The grouping must exist before collectItems so group nodes can be
    * skipped, and candidates are selected before this sort because selectCandidates reorders the
    * whole item list. The result of tryRoute is ignored, so a label with no free spot keeps its
    * position.
    */
   public void routeWithFilter(LayoutGraph diagram, DataProvider filter) {
      this.diagram = diagram;
      if(diagram.getDataProvider(GroupingKeys.GROUP_KEY) != null) {
         grouping = new Grouping(diagram);
      }
      collectItems(filter);
      ItemList queue = selectCandidates(enforceMinimum);
      queue.sort(new CandidateComparator(this));
      AbortHandler abortHandler = AbortHandler.forGraph(diagram);
      ListCursor q = queue.cursor();
      while(q.ok()) {
         // A stop request ends the loop early; labels already moved keep their new positions.
         if(abortHandler.shouldStop()) {
            break;
         }
         tryRoute((RoutingItem)q.current());
         q.next();
      }
      if(grouping != null) {
         grouping.dispose();
         grouping = null;
      }
   }
   /** Whether the node label's model is a {@link FreeNodeLabelPlacement}. */
   private boolean isFreeNodeLabel(NodeLabel label) {
      return label.getLabelModel() instanceof FreeNodeLabelPlacement;
   }
   /** Whether the edge label's model is a {@link FreeEdgeLabelPlacement}. */
   private boolean isFreeEdgeLabel(EdgeLabel label) {
      return label.getLabelModel() instanceof FreeEdgeLabelPlacement;
   }
   /** Whether the label lies inside its node and its model is not a {@link FreeNodeLabelPlacement}. */
   private boolean isBlocked(Node node, NodeLabel label) {
      // Uses the bounds the label model gives for the current parameter, not the label's stored
      // box.
      Rect bounds = boundsOf(label, node);
      NodeLabelModel model = label == null ? null : label.getLabelModel();
      return diagram.getNodeBox(node).contains(bounds) && !(model instanceof FreeNodeLabelPlacement);
   }
   /** Build list of routable items in diagram. */
   private void collectItems(DataProvider filter) {
      // Only labels can be movable; nodes and segments are fixed obstacles. Node labels with zero
      // width or height are left out, while edge labels are added whatever their size. An edge
      // path of n points yields n - 1 LINE items, and its cursor is read before ok is checked, so
      // each path must yield at least one point.
      Node node;
      NodeCursor nodes = diagram.nodes();
      NodeLabel nodeLabel;
      PointCursor points;
      OrientedBox labelBox;
      boolean movable;
      Point pos;
      items = new ItemList();
      while(nodes.ok()) {
         node = nodes.node();
         // Group nodes are skipped together with their labels.
         if(grouping != null && grouping.isGroupNode(node)) {
            nodes.next();
            continue;
         }
         items.add(new RoutingItem(this, node, node, SHAPE, false));
         NodeLabel[] nodeLabels = diagram.getNodeLabels(node);
         int i = 0;
         while(i < nodeLabels.length) {
            nodeLabel = nodeLabels[i];
            labelBox = nodeLabel.getOrientedBox();
            if(labelBox.getWidth() > 0 && labelBox.getHeight() > 0) {
               // Movable needs all three: the filter accepts the label, its model is free, and it
               // does not sit inside its node.
               movable = (filter == null || filter.getBool(nodeLabel)) && isFreeNodeLabel(nodeLabel) && !isBlocked(node, nodeLabel);
               items.add(new RoutingItem(this, nodeLabel, node, RECT, movable));
            }
            i++;
         }
         nodes.next();
      }
      EdgeCursor edges = diagram.edges();
      while(edges.ok()) {
         Edge edge = edges.edge();
         points = diagram.getPath(edge).points();
         pos = points.point();
         points.next();
         while(points.ok()) {
            Point nextPos = points.point();
            LineSegment lineItem = new LineSegment(pos, nextPos);
            items.add(new RoutingItem(this, lineItem, edge, LINE, false));
            pos = nextPos;
            points.next();
         }
         EdgeLabel[] edgeLabels = diagram.getEdgeLabels(edge);
         int i = 0;
         while(i < edgeLabels.length) {
            EdgeLabel edgeLabel = edgeLabels[i];
            movable = (filter == null || filter.getBool(edgeLabel)) && isFreeEdgeLabel(edgeLabel);
            items.add(new RoutingItem(this, edgeLabel, edge, ARC, movable));
            i++;
         }
         edges.next();
      }
   }
    /** Tolerance below which a coordinate difference counts as zero. */
    private static double scaleFor(double k) {
        // Starts at 0.1 and divides by 10 once per decimal digit of 1 + rint(k), then caps the
        // result at 0.00001. For k = 15, 16 has two digits, so s goes 0.01, 0.001 and the result
        // is 0.00001; a sum of zero or less skips the loop. Only a sum of five or more digits goes
        // lower, as k = 99999 gives 0.0000001.
        int i = 1 + (int) Math.rint(k);
        double s = 0.1;
        for (; i > 0; i /= 10) {
            s /= 10;
        }
        return Math.min(s, 0.00001);
    }

   /** Clearance around the item: the margin plus half its diagonal. */
   private double clearanceFor(RoutingItem item) {
      // Example: bounds 30 by 40 have a diagonal of 50, so with margin 15 the clearance is 15 + 25
      // = 40.
      Size size = item.getBounds();
      double spread = Math.sqrt(size.getWidth() * size.getWidth() + size.getHeight() * size.getHeight());
      return margin + 0.5 * spread;
   }
   /** Find elements present in given region. */
   private ItemList findConflicts(OrientedBox probe, RoutingItem self, double clearance) {
      // Scans every item except self: segments are tested against the probe as lines and
      // everything else by its bounding rectangle, both widened by clearance. tryRoute passes
      // clearanceFor(item), selectCandidates passes 0 to count plain overlaps.
      ItemList result = new ItemList();
      ListCursor p = items.cursor();
      while(p.ok()) {
         RoutingItem aItem = (RoutingItem)p.current();
         if(aItem != self ) {
           if(aItem.kind == LINE ) {
              LineSegment aLine = (LineSegment)aItem.element;
              if(OrientedBox.intersectsSegment(probe, aLine, clearance)) {
                 result.add(aItem);
              }
           } else {
              if(OrientedBox.intersectsRect(probe, aItem.getBounds(), clearance)) {
                 result.add(aItem);
              }
           }
         }
         p.next();
      }
      return result;
   }
   /** Select item candidates for preferred routing order. */
   private ItemList selectCandidates(boolean useFilter) {
      // Sorts the shared item list in place with ItemComparator first, so the kept candidates
      // follow that order until routeWithFilter sorts them again. Each movable label stores in
      // overlaps how many other items meet its bounds; with useFilter false the count is still
      // stored but every movable label is kept.
      RoutingItem item;
      ItemList result;
      ListCursor q;
      Sorting.sort(items, new ItemComparator(this));
      result = new ItemList();
      q = items.cursor();
      while(q.ok()) {
         item = (RoutingItem)q.current();
         if(item.isLabel() && item.movable) {
            Rect b = item.getBounds();
            // The box is anchored at y + height, the same convention buildProbe uses for its
            // square around a point.
            item.overlaps = findConflicts(new OrientedBox(b.x, b.y + b.height, b.width, b.height), item, 0).size();
            if(!useFilter || item.overlaps > 0) {
               result.add(item);
            }
         }
         q.next();
      }
      return result;
   }
   /** Anchor point of item for probe line. */
   private Point anchorOf(RoutingItem item) {
      // An edge label anchors at the point of its edge path nearest the label center, a node label
      // at its node's center, and any other item at the center of its own bounds.
      Point result;
      double[] xy;
      Rect shape = item.getBounds();
      Point center = new Point(shape.getX() + shape.getWidth() * 0.5, shape.getY() + 0.5 * shape.getHeight());
      if(item.kind == ARC ) {
         Edge edge = (Edge)item.owner;
         xy = PathGeometry.nearestPoint(diagram.getPath(edge), center);
         result = new Point(xy[0], xy[1]);
      } else {
         if(item.kind == RECT ) {
            Node nodeItem = (Node)item.owner;
            result = diagram.getCenter(nodeItem);
         } else {
            result = center;
         }
      }
      return result;
   }
   /** Probe shape for the item. */
   private OrientedBox buildProbe(Point p1, Point p2, Label label) {
       // Returns null, which makes tryRoute give up, for an edge label with placement 8 while
       // avoidObstacles is set. Coincident points get a square of side 2 * probeSize around p1.
       // Otherwise the box lies along the direction between the points, 2 * probeSize wide and
       // starting probeSize to one side of p1; points closer than probeSize push the start back by
       // extraLen so the box still reaches probeSize.
       if(avoidObstacles && isFixedObstacle(label) )
           return null;

       OrientedBox probe;

       if(p1.equals(p2)) {
          probe = new OrientedBox(p1.getX() - probeSize,
                p1.getY() + probeSize,
                2 * probeSize,
                2 * probeSize);
       } else {
          // Example with probeSize 60: points 80 apart give extraLen 0 and a 60 by 120 box; points
          // 20 apart give extraLen 40, a start moved back 40 along down and a 100 by 120 box.
          Vector2D down = new Vector2D(p2, p1);
          double dist = down.length();
          double extraLen = Math.max(probeSize - dist, 0);
          Point startPoint;
          down.normalize();
          Vector2D right = Vector2D.orthoNormal(down);
          Size length;
          startPoint = Vector2D.add(p1,
                new Vector2D(- 1 * probeSize * right.getX(), - 1 * probeSize * right.getY()));
          if(extraLen > 0) {
             startPoint = Vector2D.add(startPoint,
                   new Vector2D(- 1 * extraLen * down.getX(), - 1 * extraLen * down.getY()));
          }
          length = new Size(
             probeSize + extraLen,
             2 * probeSize);
          probe = new OrientedBox(startPoint, length, down);
          // Applies only when extraLen > 0, where dist + extraLen equals probeSize; in the
          // 20-apart case the length drops from 100 to 60 while the moved start stays.
          if(avoidObstacles && probeSize > dist && hasWideClearance(label)) {
             length = new Size(dist + extraLen, 2 * probeSize);
             probe = new OrientedBox(startPoint, length, down);
          }
       }
       return probe;
    }
    /** Whether the item is an edge label with preferred placement 16 or 32. */
    private boolean hasWideClearance(Label item) {
        if(item instanceof EdgeLabel ) {
            byte kind = ((EdgeLabel)item).getPreferredPlacement().getPlacement();
            return (kind == 16 || kind == 32);
        }
        return false;
    }
    /** Whether the item is an edge label with preferred placement 8. */
    private boolean isFixedObstacle(Label item) {
        if(item instanceof EdgeLabel ) {
            return ((EdgeLabel)item).getPreferredPlacement().getPlacement() == 8;
        }
        return false;
    }
   /** Attempt to route this item. */
   private boolean tryRoute(RoutingItem item) {
      // Returns false with no change when buildProbe declines the label or no free spot is found.
      // The probe is used in diagram units by findConflicts and only then divided by margin into
      // cell units for findFreeSpot; the shift is read from shapeGrid only after findFreeSpot has
      // run.
      Label label = (Label)item.element;
      Rect shape = item.getBounds();
      Point p1 = new Point(shape.getX() + 0.5 * shape.getWidth(),
            shape.getY() + 0.5 * shape.getHeight());
      Point p2 = anchorOf(item);
      OrientedBox probe = buildProbe(p1, p2, label);
      if(probe == null)
          return false;
      ItemList conflicts = findConflicts(probe, item, clearanceFor(item));
      DebugSettings grid = buildGrid(conflicts);
      // The label's own placement rasterized at the same cell size as the obstacle grid, so both
      // grids share cell coordinates.
      DebugSettings shapeGrid = rasterize(shapeOf(item), margin);
       probe = new OrientedBox(probe.getAnchorX() / margin, probe.getAnchorY() / margin, probe.getWidth() / margin, probe.getHeight() / margin, probe.getUpX(), probe.getUpY());
       // Example with margin 15, stubLength 5, probeSize 60 and p1 = (100, 47): start cell (6, 3),
       // minimum distance max(1, ceil(0.33)) = 1 cell, maximum floor(4) = 4 cells.
       boolean ok = shapeGrid.findFreeSpot(grid, (int)Math.floor(p1.x / margin), (int)Math.floor(p1.y / margin),
               (int)Math.max(1, Math.ceil(stubLength / margin)), (int)Math.floor(probeSize / margin), probe, tracked);
       // The cell shift is scaled back by margin and added to the old center; a shift of (2, -1)
       // with margin 15 moves the center by (30, -15).
       if(ok)
          applyPosition(label, p1.getX() + shapeGrid.getShiftX() * margin, p1.getY() + shapeGrid.getShiftY() * margin, item.owner);
       return ok;
   }
   /** Update offset position of element. */
   private void applyPosition(Label label, double x, double y, Object owner) {
      // Recenters a copy of the label's box at (x, y), has the label model turn that box into a
      // model parameter, then stores the parameter and the box the model derives from it. The
      // stored box is therefore the model's placement for the new parameter, not the requested box
      // itself. Both type checks run, and a label of neither type is left unchanged.
      if(label instanceof EdgeLabel ) {
         EdgeLabel edgeLabel = (EdgeLabel)label;
         EdgeLabelModel model = edgeLabel.getLabelModel();
         Edge edge = (Edge)owner;
         EdgeLayout edgeLayout = diagram.getEdgeLayout(edge);
         NodeLayout sourceLayout = diagram.getNodeLayout(edge.source());
         NodeLayout targetLayout = diagram.getNodeLayout(edge.target());
         OrientedBox box = new OrientedBox(label.getOrientedBox());
         box.setCenter(x, y);
         Object parameter = model.createModelParameter(box, edgeLayout, sourceLayout, targetLayout);
         OrientedBox placement = model.getLabelPlacement(box.getSize(), edgeLayout, sourceLayout,
               targetLayout, parameter);
         edgeLabel.setModelParameter(parameter);
         edgeLabel.getOrientedBox().adoptValues(placement);
      }
      if(label instanceof NodeLabel ) {
         NodeLabel nodeLabel = (NodeLabel)label;
         OrientedBox box = new OrientedBox(label.getOrientedBox());
         box.setCenter(x, y);
         NodeLabelModel model = nodeLabel.getLabelModel();
         NodeLayout nodeLayout = diagram.getNodeLayout(owner);
         Object parameter = model.createModelParameter(box, nodeLayout);
         OrientedBox placement = model.getLabelPlacement(box.getSize(), nodeLayout, parameter);
         nodeLabel.setModelParameter(parameter);
         nodeLabel.getOrientedBox().adoptValues(placement);
      }
   }
    /**
     * Static access to the private boundsOf for classes that hold a router reference.
     */
    static Rect boundsOfIn(ConnectorRouter router, Label label, Object owner) {
        return router.boundsOf(label, owner);
    }
    /** Bounds of the label at its current model parameter. */
    private Rect boundsOf(Label label, Object owner) {
        // Returns the axis-parallel bounding box of the model's placement box, so a rotated label
        // gets its enclosing rectangle; a label of neither type yields null.
        Rect result = null;
        if(label instanceof EdgeLabel ) {
            EdgeLabel edgeLabel = (EdgeLabel)label;
            Edge edge = (Edge)owner;
            EdgeLabelModel model = edgeLabel.getLabelModel();
            EdgeLayout edgeLayout = diagram.getEdgeLayout(edge);
            NodeLayout sourceLayout = diagram.getNodeLayout(edge.source());
            NodeLayout targetLayout = diagram.getNodeLayout(edge.target());
            OrientedBox box = edgeLabel.getOrientedBox();
            Size size = box.getSize();
            Object parameter = edgeLabel.getModelParameter();
            OrientedBox placement = model.getLabelPlacement(size, edgeLayout, sourceLayout, targetLayout, parameter);
            result = placement.getBoundingBox();
         }
         if(label instanceof NodeLabel ) {
            NodeLabel nodeLabel = (NodeLabel)label;
            Node node = (Node)owner;
            NodeLabelModel model = nodeLabel.getLabelModel();
            NodeLayout nodeLayout = diagram.getNodeLayout(node);
            OrientedBox box = nodeLabel.getOrientedBox();
            Size size = box.getSize();
            Object parameter = nodeLabel.getModelParameter();
            OrientedBox placement = model.getLabelPlacement(size, nodeLayout, parameter);
            result = placement.getBoundingBox();
         }
         return result;
    }
   /** Placement box of a label item, or null for other items. */
   private OrientedBox shapeOf(RoutingItem item) {
      // Unlike boundsOf it keeps the oriented box, so a rotated label is rasterized by its real
      // outline. Callers pass label items only, since rasterize reads the result's bounding box
      // directly.
      if(!item.isLabel()) {
         return null;
      }
      if(item.element instanceof EdgeLabel ) {
         EdgeLabel edgeLabel = (EdgeLabel)item.element;
         Edge edge = (Edge)item.owner;
         Size size = edgeLabel.getOrientedBox().getSize();
         Object parameter = edgeLabel.getModelParameter();
         EdgeLayout edgeLayout = diagram.getEdgeLayout(edge);
         NodeLayout sourceLayout = diagram.getNodeLayout(edge.source());
         NodeLayout targetLayout = diagram.getNodeLayout(edge.target());
         return edgeLabel.getLabelModel().getLabelPlacement(size, edgeLayout, sourceLayout, targetLayout, parameter);
      }
      if(item.element instanceof NodeLabel ) {
         NodeLabel nodeLabel = (NodeLabel)item.element;
         Node node = (Node)item.owner;
         Size size = nodeLabel.getOrientedBox().getSize();
         Object parameter = nodeLabel.getModelParameter();
         NodeLayout nodeLayout = diagram.getNodeLayout(node);
         return nodeLabel.getLabelModel().getLabelPlacement(size, nodeLayout, parameter);
      }
      return null;
   }
   /** Grid of the cells occupied by the given items. */
   private DebugSettings buildGrid(ItemList items) {
      // The first pass finds the cell range covering every item's bounding rectangle and pads it
      // by two cells per side; the second marks each item: segments as lines, nodes as full
      // rectangles and labels by their rasterized placement. Example with margin 15 and one item
      // spanning x 20 to 50: cells 1 to 3, padded to -1 to 5, width 6.
      int minX = Integer.MAX_VALUE;
      int maxX = Integer.MIN_VALUE;
      int minY = Integer.MAX_VALUE;
      int maxY = Integer.MIN_VALUE;
      Rectangle2D.Double aRectangle = new Rectangle2D.Double();
      ListCursor p = items.cursor();
      Rect bounds;
      while(p.ok()) {
          RoutingItem aItem = (RoutingItem)p.current();
          bounds = aItem.getBounds();
          aRectangle.setFrame(bounds.getX(), bounds.getY(), bounds.getWidth(),
                bounds.getHeight());
          minX = Math.min((int)Math.floor(aRectangle.x / margin), minX);
          minY = Math.min((int)Math.floor(aRectangle.y / margin), minY);
          maxX = Math.max((int)Math.floor((aRectangle.x + aRectangle.width) / margin), maxX);
          maxY = Math.max((int)Math.floor((aRectangle.y + aRectangle.height) / margin), maxY);
          p.next();
       }
       minX -= 2;
       minY -= 2;
       maxX += 2;
       maxY += 2;
       DebugSettings result = new DebugSettings(minX, minY, maxX - minX, maxY - minY);
       ListCursor q = items.cursor();
       while(q.ok()) {
          RoutingItem aItem = (RoutingItem)q.current();
          if(aItem.kind == LINE ) {
             LineSegment aLine = (LineSegment)aItem.element;
             markSegment(result, aLine, margin);
          } else {
             if(aItem.kind == SHAPE )
                markRect(result, aItem.getBounds(), margin);
             else
                markShape(result, shapeOf(aItem), margin);
          }
          q.next();
       }
       return result;
    }
    /** Marks the cells covered by the given shape. */
    static void markShape(DebugSettings grid, OrientedBox shape, double scale) {
        // Rasterizes into a separate grid sized for the shape, then merges its marks into the
        // given grid.
        grid.merge(rasterize(shape, scale));
    }
    /** Create grid for testing given shape. */
    static DebugSettings rasterize(OrientedBox shape, double scale) {
        // The grid spans the shape's bounding cells plus two on each side; corners are joined 0-1,
        // 1-2, 2-3 and 3-0 with markLine, then fillInterior completes the inside. Example: bounds
        // from x 10 to 40 at scale 15 give baseX -2, mx 4 and width 6.
        Rect shapeBounds = shape.getBoundingBox();
        int baseX = (int)(Math.floor(shapeBounds.x / scale) - 2);
        int baseY = (int)(Math.floor(shapeBounds.y / scale) - 2);
        int mx = (int)(Math.floor((shapeBounds.x + shapeBounds.width) / scale) + 2);
        int my = (int)(Math.floor((shapeBounds.y + shapeBounds.height) / scale) + 2);
        DebugSettings grid = new DebugSettings(baseX, baseY, mx - baseX, my - baseY);
        Point[] corners = OrientedBox.getCorners(shape);
        markLine(grid, corners[0], corners[1], scale);
        markLine(grid, corners[1], corners[2], scale);
        markLine(grid, corners[2], corners[3], scale);
        markLine(grid, corners[3], corners[0], scale);
        grid.fillInterior();
        return grid;
    }
    /** Marks the cells covered by the rectangle. */
    static void markRect(DebugSettings grid, Rect bounds, double scale) {
        // End cells are passed one past the last covered cell, as in markLine's straight cases: x
        // from 20 to 50 at scale 15 covers cells 1, 2 and 3, passed as 1 and 4.
        Rectangle2D.Double aRectangle = new Rectangle2D.Double();
        aRectangle.setFrame(bounds.getX(), bounds.getY(), bounds.getWidth(),
                bounds.getHeight());
        grid.markRange((int)Math.floor(aRectangle.x / scale), (int)Math.floor(aRectangle.y / scale),
                ((int)Math.floor((aRectangle.x + aRectangle.width) / scale)) + 1, ((int)Math.floor((aRectangle
                .y + aRectangle.height) / scale)) + 1);
    }
   /** Marks the cells crossed by the segment. */
   static void markSegment(DebugSettings grid, LineSegment seg, double scale) {
      Point p1 = seg.getFirst();
      Point p2 = seg.getSecond();
      markLine(grid, p1, p2, scale);
   }
   /** Marks the cells crossed by the line from the first point to the second point. */
   static void markLine(DebugSettings grid, Point p1, Point p2, double scale) {
      // Straight cases come first: the same cell column, or dx below the scaleFor tolerance, marks
      // a column range, and likewise for rows. Other lines walk their dominant axis, starting from
      // the endpoint with the smaller cell index so every walk counts upward. Example at scale 15
      // from (0, 0) to (40, 20): dx dominates and gx1 < gx2, so horizontalTop marks (0,0), (1,0),
      // (1,1) and (2,1).
      double x1 = p1.x;
      double y1 = p1.y;
      double x2 = p2.x;
      double y2 = p2.y;
      double dx = x2 - x1;
      double dy = y2 - y1;
      double tolerance = scaleFor(scale);
      int gx1 = (int)Math.floor(x1 / scale);
      int gy1 = (int)Math.floor(y1 / scale);
      int gx2 = (int)Math.floor(x2 / scale);
      int gy2 = (int)Math.floor(y2 / scale);
      int gdx = gx2 - gx1;
      int gdy = gy2 - gy1;
      if(gdx == 0 || Math.abs(dx) < tolerance) {
          grid.markRange(gx1, Math.min(gy1, gy2), gx1 + 1, Math.max(gy1, gy2) + 1);
      } else if(gdy == 0 || Math.abs(dy) < tolerance) {
         grid.markRange(Math.min(gx1, gx2), gy1, Math.max(gx1, gx2) + 1, gy1 + 1);
      } else {
        if ( Math.abs(dx) > Math.abs(dy)) {
            //horizontal
            if(gx1 > gx2) {
                horizontalBottom(grid, gx1, gy1, gx2, gy2, scale, x1, y1, x2, y2, dx, dy);
            } else {
                horizontalTop(grid, gx1, gy1, gx2, gy2, scale, x1, y1, x2, y2, dx, dy);
            }
        }
        else {
            //vertical
            if(gy1 > gy2) {
                verticalBottom(grid, gx1, gy1, gx2, gy2, scale, x1, y1, x2, y2, dx, dy);
            } else {
                verticalTop(grid, gx1, gy1, gx2, gy2, scale, x1, y1, x2, y2, dx, dy);
            }
        }
      }
   }

    /**
     * Handles a steep line whose second point lies in the lower row, so the walk runs from the
     * second point toward the first.
     */
    private static void verticalBottom(DebugSettings grid, int gx1, int gy1, int gx2, int gy2, double scale, double x1, double y1, double x2, double y2, double dx, double dy) {
        // Each row from gy2 up to gy1 marks one or two cells. The x estimate advances by scale *
        // dx / dy per row.
        int row = gy2;
        double wCur = x2;
        // wVert is the x where the line meets the next horizontal cell boundary past y2, (floor(y2
        // / scale) + 1) * scale; each row marks the cells at its entry and exit x.
        double wVert = ((Math.floor(y2 / scale) + 1) * scale - y2) * (dx / dy) + x2;
        double wVertDelta = scale * (dx / dy);
        while(row < gy1) {
            int xs = (int)Math.floor(wCur / scale);
            int xe = (int)Math.floor(wVert / scale);
            grid.mark(xs, row, true);
            if(xs != xe)
                grid.mark(xe, row, true);
            wCur = wVert;
            wVert += wVertDelta;
            row++;
        }
        // The last row, gy1, marks the cell at its entry x and the first point's own column gx1.
        int xs = (int)Math.floor(wCur / scale);
        grid.mark(xs, gy1, true);
        if(xs != gx1)
            grid.mark(gx1, gy1, true);
    }
   private static void verticalTop(DebugSettings grid, int gx1, int gy1, int gx2, int gy2, double scale, double x1, double y1, double x2, double y2, double dx, double dy) {
        int row;
        double wVert;
        double wVertDelta;
        // This walk is like verticalBottom but starts at the first point and walks to gy2. The
        // parameter x1 is reused as the running x.
        row = gy1;
        wVert = ((Math.floor(y1 / scale) + 1) * scale - y1) * (dx / dy) + x1;
        wVertDelta = scale * (dx / dy);
        while(row < gy2) {
            int xs = (int)Math.floor(x1 / scale);
            int xe = (int)Math.floor(wVert / scale);
            grid.mark(xs, row, true);
            if(xs != xe)
                grid.mark(xe, row, true);
            x1 = wVert;
            wVert += wVertDelta;
            row++;
        }
        // The closing row gy2 marks the cell at its entry x and the second point's own column gx2.
        int xs = (int)Math.floor(x1 / scale);
        grid.mark(xs, gy2, true);
        if(xs != gx2)
            grid.mark(gx2, gy2, true);
   }
   private static void horizontalTop(DebugSettings grid, int gx1, int gy1, int gx2, int gy2, double scale, double x1, double y1, double x2, double y2, double dx, double dy) {
        int col;
        double wVert;
        double wVertDelta;
        // Each column from gx1 to gx2 marks one or two cells. The running y, held in y1, advances
        // by scale * dy / dx per column.
        col = gx1;
        // wVert is the y where the line crosses the next column boundary after x1; from (0, 0) to
        // (40, 20) at scale 15 it starts at 7.5 and grows by 7.5 per column.
        wVert = ((Math.floor(x1 / scale) + 1) * scale - x1) * (dy / dx) + y1;
        wVertDelta = scale * (dy / dx);
        while(col < gx2) {
            int ys = (int)Math.floor(y1 / scale);
            int ye = (int)Math.floor(wVert / scale);
            grid.mark(col, ys, true);
            if(ys != ye)
                grid.mark(col, ye, true);
            y1 = wVert;
            wVert += wVertDelta;
            col++;
        }
        int ys = (int)Math.floor(y1 / scale);
        grid.mark(gx2, ys, true);
        if(ys != gy2)
            grid.mark(gx2, gy2, true);
   }
   /**
    * Mirror of horizontalTop for a flat line whose second point has the smaller column: walks from
    * gx2 up to gx1 with the running y in wCur, then marks the first point's column at its entry y
    * and its own cell (gx1, gy1).
    */
   private static void horizontalBottom(DebugSettings grid, int gx1, int gy1, int gx2, int gy2, double scale, double x1, double y1, double x2, double y2, double dx, double dy) {
        int col;
        double wCur;
        double wVert;
        double wVertDelta;
        col = gx2;
        wCur = y2;
        wVert = ((Math.floor(x2 / scale) + 1) * scale - x2) * (dy / dx) + y2;
        wVertDelta = scale * (dy / dx);
        while(col < gx1) {
            int ys = (int)Math.floor(wCur / scale);
            int ye = (int)Math.floor(wVert / scale);
            grid.mark(col, ys, true);
            if(ys != ye && col < gx1)
                grid.mark(col, ye, true);
            wCur = wVert;
            wVert += wVertDelta;
            col++;
        }
        int ys = (int)Math.floor(wCur / scale);
        grid.mark(gx1, ys, true);
        if(ys != gy1)
            grid.mark(gx1, gy1, true);
   }

   // access for nested classes
   static LayoutGraph getDiagram(ConnectorRouter cr) {
      // Reads the diagram of the latest run; it is null until routeWithFilter has been called.
      return cr.diagram;
   }
}
