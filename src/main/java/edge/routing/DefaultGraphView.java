/*
 * A graph view that installs a DefaultPainter and a DefaultHandler when built, and paints by
 * walking its edges and delegating to each edge's realizer. Its bounds come from the view's
 * bounding box, and findAt returns the edges at a point's coordinates.
 */
package edge.routing;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

final class DefaultGraphView extends VisualGraph implements Drawable {
    DefaultGraphView() {
        this.add(new DefaultPainter());
        this.add(new DefaultHandler());
    }

    @Override
    public void paint(Graphics2D grafx) {
        boolean flag = NodeRealizer.controlFlag;
        app.base.EdgeCursor cursor = this.edges();
        // Edges are painted in cursor order, so a later edge can paint over an earlier one where
        // they overlap.
        while (cursor.ok()) {
            this.getEdgeRealizer(cursor.edge()).paint(grafx);
            cursor.next();
            if (!flag) continue;
            break;
        }
    }

    @Override
    public void paintBackground(Graphics2D grafx) {
        boolean flag = NodeRealizer.controlFlag;
        app.base.EdgeCursor cursor = this.edges();
        while (cursor.ok()) {
            this.getEdgeRealizer(cursor.edge()).paintBackground(grafx);
            cursor.next();
            if (!flag) continue;
            break;
        }
    }

    @Override
    public Rectangle getBounds() {
        return this.getBoundingBox();
    }

    app.base.ItemList findAt(Point2D p) {
        return this.edgesAt(p.getX(), p.getY());
    }
}
