/*
 * World point of one bend whose coordinates are final, so a saved edge state can hold Bend objects
 * without them changing later.
 */
package edge.routing;

/**
 * A bend of an edge path, in world coordinates, made for the realizer of the edge (nothing reads
 * that owner).
 */
public class Bend {
    private final double x;
    private final double y;

    public Bend(EdgeRealizer owner, double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
