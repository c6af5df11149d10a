/*
 * Keeps a realizer for every node and edge in two maps that createNode and createEdge fill, and
 * sends viewChanged to the registered handlers. An update counter holds back notices while any
 * beginUpdate is open, and endUpdate sends one notice when the count is back at zero.
 * backupRealizers fills a list of undo actions that restoreRealizers runs in reverse. The
 * outermost beginUpdate clears that list, so only backups made since then are restored.
 */
package edge.routing;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;

/**
 * A graph whose nodes and edges each have a realizer that says how they look. New nodes and edges
 * get default realizers. Handlers added to the view are told when it changed; changes made
 * between beginUpdate and endUpdate are reported once, when the outermost update ends.
 */
public class VisualGraph extends Graph {

    private final HashMap<Node, NodeRealizer> nodeRealizers = new HashMap<Node, NodeRealizer>();
    private final HashMap<Edge, EdgeRealizer> edgeRealizers = new HashMap<Edge, EdgeRealizer>();
    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    /**
     * Nesting depth of beginUpdate calls; no notice is sent while it is not zero, so an unmatched
     * endUpdate keeps notices off until the count comes back to zero.
     */
    private int updates;
    /**
     * Undo actions, one per backed-up realizer, each holding the realizer it puts back.
     */
    private final ArrayList<Runnable> backups = new ArrayList<Runnable>();

    @Override
    public Node createNode() {
        Node v = super.createNode();
        // Node realizers are stored as they are, while edges go through setEdgeRealizer so that
        // the realizer learns its edge.
        nodeRealizers.put(v, new NodeRealizer());
        return v;
    }

    @Override
    public Edge createEdge(Node source, Node target) {
        Edge e = super.createEdge(source, target);
        setEdgeRealizer(e, new EdgeRealizer());
        return e;
    }

    public NodeRealizer getNodeRealizer(Node v) {
        return nodeRealizers.get(v);
    }

    public void setNodeRealizer(Node v, NodeRealizer r) {
        nodeRealizers.put(v, r);
    }

    public EdgeRealizer getEdgeRealizer(Edge e) {
        return edgeRealizers.get(e);
    }

    public void setEdgeRealizer(Edge e, EdgeRealizer r) {
        // The realizer is bound to e before it is stored, and any realizer that e had before is
        // dropped from the map.
        r.setEdge(e);
        edgeRealizers.put(e, r);
    }

    /**
     * The smallest rectangle around the node boxes and the paths of the visible edges; empty for a
     * view without them.
     */
    public Rectangle getBoundingBox() {
        // null means nothing has been added yet, so union takes the first rectangle as it is
        // instead of merging it with an empty rectangle at the origin.
        Rectangle2D box = null;
        for (NodeCursor c = nodes(); c.ok(); c.next()) {
            box = union(box, getNodeRealizer(c.node()).getBox());
        }
        for (EdgeCursor c = edges(); c.ok(); c.next()) {
            EdgeRealizer r = getEdgeRealizer(c.edge());
            if (r.isVisible()) {
                box = union(box, r.getBounds());
            }
        }
        // getBounds rounds outward to whole numbers: a box at (0.5, 0.5) of size 10 x 10 becomes
        // (0, 0, 11, 11).
        return box == null ? new Rectangle() : box.getBounds();
    }

    private static Rectangle2D union(Rectangle2D box, Rectangle2D r) {
        if (box == null) {
            return r;
        }
        // The first rectangle received becomes the running total and is grown in place by add; it
        // is not copied.
        box.add(r);
        return box;
    }

    /**
     * The edges whose realizers are hit at (x, y), in edge order.
     */
    public EdgeList edgesAt(double x, double y) {
        EdgeList hits = new EdgeList();
        for (EdgeCursor c = edges(); c.ok(); c.next()) {
            // Every edge whose realizer reports a hit is collected, in the order of edges(), not
            // just the first one.
            if (getEdgeRealizer(c.edge()).isHit(x, y)) {
                hits.add(c.edge());
            }
        }
        return hits;
    }

    /**
     * Nothing paints through a view's painters (its realizers draw it), so none is kept.
     */
    void add(DefaultPainter painter) {
    }

    void add(Handler handler) {
        handlers.add(handler);
    }

    /**
     * Saves the state of the cursor's node realizers for restoreRealizers.
     */
    void backupRealizers(NodeCursor c) {
        // The cursor is rewound first, so a cursor that was already moved still backs up all of
        // its nodes.
        for (c.toFirst(); c.ok(); c.next()) {
            NodeRealizer r = getNodeRealizer(c.node());
            Rectangle2D.Double box = r.getBox();
            backups.add(() -> r.setFrame(box.x, box.y, box.width, box.height));
        }
    }

    /**
     * Saves the state of the cursor's edge realizers for restoreRealizers.
     */
    void backupRealizers(EdgeCursor c) {
        for (c.toFirst(); c.ok(); c.next()) {
            EdgeRealizer r = getEdgeRealizer(c.edge());
            EdgeRealizer.State state = r.saveState();
            // The state is taken now, so restoring returns the edge to how it was at this call.
            backups.add(() -> r.restoreState(state));
        }
    }

    /**
     * Puts every backed-up realizer back in its saved state, the latest backup first, and forgets
     * the backups.
     */
    void restoreRealizers() {
        // Running the actions newest first means that a realizer backed up twice ends in its
        // earlier state: states A then B are restored as B, then A.
        for (int i = backups.size() - 1; i >= 0; i--) {
            backups.get(i).run();
        }
        backups.clear();
        // Inside an update the notice waits for endUpdate.
        if (updates == 0) {
            fireChanged();
        }
    }

    /**
     * Says that the edge changed, so the view is to show it anew.
     */
    public void refresh(Edge e) {
        // The edge argument is not used; any refresh notifies every handler about the whole view.
        if (updates == 0) {
            fireChanged();
        }
    }

    /**
     * Starts an update; the outermost one forgets the earlier backups, so restoreRealizers undoes
     * the last update.
     */
    public void beginUpdate() {
        // Only the outermost begin clears the list, so nested updates add to the same backups.
        if (updates == 0) {
            backups.clear();
        }
        updates++;
    }

    public void endUpdate() {
        // The count is lowered before the test, so only the call that closes the outermost update
        // sends the notice.
        updates--;
        if (updates == 0) {
            fireChanged();
        }
    }

    private void fireChanged() {
        for (Handler h : handlers) {
            h.viewChanged(this);
        }
    }
}
