/*
 * Holds an edge's bends and ports and computes its geometry on demand. Nothing is cached, so every
 * path, bounds, hit test and paint call recomputes the kept bends and both border points from the
 * current node boxes. Bend edits go through the BendHandler, hit tests through the HitTester and
 * the arrow head through its painter. saveState and restoreState snapshot the bends and source
 * port for undo. The end realizers are found through the edge's graph, cast to VisualGraph, so
 * geometry needs setEdge to have run.
 */
package edge.routing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import app.base.Edge;

/**
 * How an edge of a view looks and is edited: its bends, its ports at the end nodes, a polyline
 * path with an arrow head at the target, and hit tests. The path starts and ends where the lines
 * from the ports cross the border of the end nodes; bends inside the end nodes are left out of it.
 */
public class EdgeRealizer {

    /**
     * Null until setEdge runs. The end realizer getters, and so all geometry and painting,
     * dereference it.
     */
    private Edge edge;
    private final BendList bends = new BendList();
    /**
     * Not final, unlike the target port, because setSourcePort and restoreState replace it.
     */
    private Port sourcePort = new Port();
    private final Port targetPort = new Port();
    private boolean visible = true;
    private final HitTester hitTester = new EdgeHitDetector();
    private final BendHandler bendHandler = new BendCreator();
    private final Painter arrow = new ArrowPainter();

    public Edge getEdge() {
        return edge;
    }

    /**
     * Called by the view the realizer is set in.
     */
    void setEdge(Edge edge) {
        this.edge = edge;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Port getSourcePort() {
        return sourcePort;
    }

    public void setSourcePort(Port port) {
        this.sourcePort = port;
    }

    public NodeRealizer getSourceRealizer() {
        // Throws ClassCastException if the edge's graph is not a VisualGraph.
        return ((VisualGraph) edge.getGraph()).getNodeRealizer(edge.source());
    }

    public NodeRealizer getTargetRealizer() {
        return ((VisualGraph) edge.getGraph()).getNodeRealizer(edge.target());
    }

    public BendList bends() {
        return bends;
    }

    public BendHandler getBendHandler() {
        return bendHandler;
    }

    /**
     * Tells the view the edge is in that the edge changed.
     */
    public void bendsChanged() {
        // A realizer with no edge yet ignores the call.
        if (edge != null) {
            ((VisualGraph) edge.getGraph()).refresh(edge);
        }
    }

    // Bend editing, through the bend handler.

    /**
     * where: 0 puts the bend before r, any other value after it.
     */
    public Bend createBend(double x, double y, Bend r, int where) {
        // Calls getBendHandler rather than reading the field, so a subclass that overrides
        // getBendHandler changes every bend edit.
        return getBendHandler().createBend(this, bends, x, y, r, where);
    }

    /**
     * Adds a bend at (x, y) on the segment of the path that is hit there.
     */
    public Bend createBendAt(double x, double y) {
        return getBendHandler().bendAt(this, bends, x, y);
    }

    public Bend appendBend(double x, double y) {
        // The current last bend is the reference and 1 places the new bend after it. On an empty
        // list the reference is null.
        return createBend(x, y, (Bend) bends.last(), 1);
    }

    public Bend removeBend(Bend bend) {
        return getBendHandler().removeBend(this, bends, bend);
    }

    // State for undo.

    /**
     * The bends and source port of a realizer at one time (the target port never changes).
     * Bends and ports do not change, so holding them keeps their places.
     */
    static final class State {
        private final Bend[] bends;
        private final Port sourcePort;

        private State(Bend[] bends, Port sourcePort) {
            this.bends = bends;
            this.sourcePort = sourcePort;
        }
    }

    State saveState() {
        // toArray copies the bend references into a new array, so later edits of the list leave
        // the snapshot as it was.
        return new State(bends.toArray(new Bend[0]), sourcePort);
    }

    /**
     * Puts back the bends and source port of the state; the caller refreshes the view.
     */
    void restoreState(State state) {
        // Clearing and re-adding creates fresh cells, so Cell objects obtained before the restore
        // no longer belong to the list.
        bends.clear();
        for (Bend b : state.bends) {
            bends.add(b);
        }
        sourcePort = state.sourcePort;
    }

    // Hit tests, through the hit tester.

    public boolean isHit(double x, double y) {
        // The path is rebuilt for each test, so the result follows the current node positions.
        return hitTester.isHit(this, bends, getPath(), x, y);
    }

    /**
     * The number of the segment hit at (x, y), counting from 1 at the source; 0 for none.
     */
    public int segmentAt(double x, double y) {
        return hitTester.hitSegment(this, bends, getPath(), x, y);
    }

    // Geometry.

    public Point2D getSourcePoint() {
        ArrayList<Bend> kept = keptBends();
        NodeRealizer target = getTargetRealizer();
        // With no kept bends, the source end aims at the target port; otherwise it aims at the
        // first kept bend.
        Point2D toward = kept.isEmpty()
                ? new Point2D.Double(targetPort.getX(target), targetPort.getY(target))
                : point(kept.get(0));
        return borderPoint(getSourceRealizer(), sourcePort, toward);
    }

    public Point2D getTargetPoint() {
        ArrayList<Bend> kept = keptBends();
        NodeRealizer source = getSourceRealizer();
        // Mirror of getSourcePoint: aims at the source port, or at the last kept bend.
        Point2D toward = kept.isEmpty()
                ? new Point2D.Double(sourcePort.getX(source), sourcePort.getY(source))
                : point(kept.get(kept.size() - 1));
        return borderPoint(getTargetRealizer(), targetPort, toward);
    }

    public GeneralPath getPath() {
        GeneralPath path = new GeneralPath();
        Point2D s = getSourcePoint();
        path.moveTo(s.getX(), s.getY());
        // Bends that keptBends drops are skipped, so the line starts at the node border even when
        // early bends sit inside the source box.
        for (Bend b : keptBends()) {
            path.lineTo(b.getX(), b.getY());
        }
        Point2D t = getTargetPoint();
        path.lineTo(t.getX(), t.getY());
        return path;
    }

    public Rectangle2D getBounds() {
        return getPath().getBounds2D();
    }

    // Painting.

    /**
     * Draws the path and an arrow head at the target that points along the last segment.
     */
    public void paint(Graphics2D g) {
        if (!visible) {
            return;
        }
        g.setColor(Color.BLACK);
        g.draw(getPath());
        ArrayList<Bend> kept = keptBends();
        // The arrow follows the last drawn segment, which starts at the last kept bend or, when
        // there is none, at the source border point.
        Point2D from = kept.isEmpty() ? getSourcePoint() : point(kept.get(kept.size() - 1));
        Point2D to = getTargetPoint();
        // The transform is restored afterwards so that the arrow's translate and rotate do not
        // leak into later painting. The painter draws with its origin at the target point and its
        // x axis along the segment; from (0, 0) to (10, 10) the rotation is a quarter of pi.
        AffineTransform old = g.getTransform();
        g.translate(to.getX(), to.getY());
        g.rotate(Math.atan2(to.getY() - from.getY(), to.getX() - from.getX()));
        arrow.paint(g);
        g.setTransform(old);
    }

    /**
     * Marks each bend with a small square that the main pass draws the line over.
     */
    public void paintBackground(Graphics2D g) {
        if (!visible) {
            return;
        }
        g.setColor(Color.LIGHT_GRAY);
        // Goes through all bends, including those that keptBends drops inside the end nodes.
        for (Bend b : bends) {
            g.fill(new Rectangle2D.Double(b.getX() - 3, b.getY() - 3, 6, 6));
        }
    }

    // The bends without those at the start that lie in the source node and those at the end that
    // lie in the target node.
    private ArrayList<Bend> keptBends() {
        // Works on a copy so that trimming leaves the bend list itself unchanged.
        ArrayList<Bend> kept = new ArrayList<Bend>(bends);
        NodeRealizer source = getSourceRealizer();
        // Only a leading run is trimmed. Example: with A inside the source, B outside it and C
        // inside the source but not in the target, A is dropped and B and C are kept.
        while (!kept.isEmpty() && source.contains(kept.get(0).getX(), kept.get(0).getY())) {
            kept.remove(0);
        }
        NodeRealizer target = getTargetRealizer();
        // The same trim for a trailing run inside the target box. A bend inside both boxes can be
        // dropped by either loop.
        while (!kept.isEmpty() && target.contains(kept.get(kept.size() - 1).getX(), kept.get(kept.size() - 1).getY())) {
            kept.remove(kept.size() - 1);
        }
        return kept;
    }

    private static Point2D point(Bend b) {
        return new Point2D.Double(b.getX(), b.getY());
    }

    // Where the line from the port toward the given point leaves the node's box. The port point
    // itself if it lies outside the box or the other point lies inside it.
    private static Point2D borderPoint(NodeRealizer node, Port port, Point2D toward) {
        double px = port.getX(node);
        double py = port.getY(node);
        // There is no clipping when the port already lies outside the box, or when the aim point
        // is inside it, because the segment then never leaves the box.
        if (!node.contains(px, py) || node.contains(toward.getX(), toward.getY())) {
            return new Point2D.Double(px, py);
        }
        // The line is (px + t*dx, py + t*dy). tx and ty are the t values at which it reaches the
        // vertical and horizontal sides it heads toward; a value is infinite along an axis with no
        // movement.
        double dx = toward.getX() - px;
        double dy = toward.getY() - py;
        double tx = dx > 0 ? (node.getX() + node.getWidth() - px) / dx
                : dx < 0 ? (node.getX() - px) / dx : Double.POSITIVE_INFINITY;
        double ty = dy > 0 ? (node.getY() + node.getHeight() - py) / dy
                : dy < 0 ? (node.getY() - py) / dy : Double.POSITIVE_INFINITY;
        // The smaller t is the first side hit. The port is inside and the aim point outside, so dx
        // and dy are not both zero and t is finite. Example: box 0..30, port (15, 15), aim point
        // (45, 15): tx = 15/30 = 0.5, ty is infinite, result (30, 15).
        double t = Math.min(tx, ty);
        return new Point2D.Double(px + t * dx, py + t * dy);
    }
}
