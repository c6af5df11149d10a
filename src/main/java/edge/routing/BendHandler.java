/*
 * Every bend edit of an EdgeRealizer goes through this strategy. Each call gets the realizer and
 * its BendList, so the handler changes the list itself.
 */
package edge.routing;

/**
 * How the bends of an edge realizer are created, inserted, moved and removed. The int argument of
 * createBend and insertBend places the new bend relative to the reference bend r: 0 before it, any
 * other value after it.
 */
public interface BendHandler {

    /**
     * The bend count the handler reports for the realizer.
     */
    int bendCount(EdgeRealizer e);

    /**
     * createBend builds the Bend from the coordinates, while insertBend places a bend that already
     * exists; both place it relative to r.
     */
    Bend createBend(EdgeRealizer e, BendList b, double x, double y, Bend r, int i);

    void insertBend(EdgeRealizer e, BendList b, Bend bend, Bend r, int i);

    /**
     * Adds a bend at (x, y) on the segment of the path there.
     */
    Bend bendAt(EdgeRealizer e, BendList b, double x, double y);

    void moveBend(EdgeRealizer e, BendList b, Bend r, double x, double y);

    Bend removeBend(EdgeRealizer e, BendList b, Bend bend);
}
