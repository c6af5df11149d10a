/*
 * Holds a fixed offset, so the attachment point moves with the node. Example: Port(5, 0) on a box
 * at x 0 with width 30 gives x 20.
 */
package edge.routing;

/**
 * Where an edge is attached to a node: an offset from the center of the node's realizer.
 */
public class Port {
    private final double dx;
    private final double dy;

    public Port() {
        this(0, 0);
    }

    public Port(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public double getX(NodeRealizer r) {
        return r.getCenterX() + dx;
    }

    public double getY(NodeRealizer r) {
        return r.getCenterY() + dy;
    }
}
