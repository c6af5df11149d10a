package edge.routing;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import app.base.NodeCursor;

/**
 * Draws the nodes of the view it was added to, through their realizers.
 */
class DefaultPainter implements Painter {

    VisualGraph view;

    /**
     * The smallest rectangle around the node boxes; empty for a view without nodes.
     */
    @Override
    public Rectangle getBounds() {
        Rectangle2D box = null;
        for (NodeCursor c = view.nodes(); c.ok(); c.next()) {
            box = VisualGraph.union(box, view.getNodeRealizer(c.node()).getBox());
        }
        return box == null ? new Rectangle() : box.getBounds();
    }

    @Override
    public void paint(Graphics2D g) {
        for (NodeCursor c = view.nodes(); c.ok(); c.next()) {
            view.getNodeRealizer(c.node()).paint(g);
        }
    }
}
