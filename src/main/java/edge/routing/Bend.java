package edge.routing;

/**
 * A bend of an edge path, in world coordinates. Its owner is the realizer of the edge.
 */
public class Bend {
    private final EdgeRealizer owner;
    private final double x;
    private final double y;

    public Bend(EdgeRealizer owner, double x, double y) {
        this.owner = owner;
        this.x = x;
        this.y = y;
    }

    public EdgeRealizer getOwner() {
        return owner;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
