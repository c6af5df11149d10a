/*
 * Wraps one drawing element with its owner, kind and movability, and computes its current bounds
 * on demand from the element's type; labels also carry an overlap count used for sorting.
 */
package app.routing2;

import app.base.Node;
import app.geom.LineSegment;
import app.geom.OrientedBox;
import app.geom.Point;
import app.geom.Rect;
import app.graph.Label;

/**
 * One thing on the drawing that a label may overlap: a node, a segment of an edge path, or a label.
 */
class RoutingItem {
   /** The node, the {@link LineSegment} or the label. */
   final Object element;
   /** The node or edge the element belongs to. */
   final Object owner;
   final byte kind;
   /** Whether the router may move the element. */
   final boolean movable;
   /** How many other items the bounds of this label overlap. */
   int overlaps;
   private final ConnectorRouter router;

   RoutingItem(ConnectorRouter router, Object element, Object owner, byte kind, boolean movable) {
      this.router = router;
      this.element = element;
      this.owner = owner;
      this.kind = kind;
      this.movable = movable;
   }
   boolean isLabel() {
      return element instanceof Label;
   }
   /** The upright bounds of the element where it is now. */
   Rect getBounds() {
      if(element instanceof Label) {
         // Label bounds come from ConnectorRouter together with the owner; any element that is
         // neither a label nor a segment is cast to Node.
         return ConnectorRouter.boundsOfIn(router, (Label)element, owner);
      }
      if(element instanceof LineSegment) {
         Point p = ((LineSegment)element).getFirst();
         Point q = ((LineSegment)element).getSecond();
         // A horizontal segment yields a box of zero height; for example, (0,5)-(8,5) gives (0, 5,
         // 8, 0).
         return new Rect(Math.min(p.x, q.x), Math.min(p.y, q.y), Math.abs(p.x - q.x), Math.abs(p.y - q.y));
      }
      return ConnectorRouter.getDiagram(router).getNodeBox((Node)element);
   }
}
