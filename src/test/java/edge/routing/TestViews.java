/*
 * Builds nodes with given boxes and a fixed three-segment edge in a VisualGraph for the tests. It
 * also turns a bend list into text the tests compare against.
 */
package edge.routing;

import app.base.Edge;
import app.base.Node;

/** Builds small views for the tests. */
final class TestViews {
    private TestViews() {
    }

    static Node node(VisualGraph view, double x, double y, double w, double h) {
        Node v = view.createNode();
        // The box is x, y, width, height on the node's realizer.
        view.getNodeRealizer(v).setFrame(x, y, w, h);
        return v;
    }

    /**
     * Source box (0,0,20,20), target box (300,90,20,20), bends (100,10) (100,100): segment 1 runs
     * from (20,10) to (100,10), 2 from there down to (100,100), 3 from there to (300,100).
     */
    static EdgeRealizer threeSegmentEdge(VisualGraph view) {
        Edge e = view.createEdge(node(view, 0, 0, 20, 20), node(view, 300, 90, 20, 20));
        EdgeRealizer r = view.getEdgeRealizer(e);
        // Bends are added in order, and each one starts the next segment.
        r.appendBend(100, 10);
        r.appendBend(100, 100);
        return r;
    }

    static String coords(BendList bends) {
        StringBuilder sb = new StringBuilder();
        for (Bend b : bends) {
            // Coordinates are cast to int, so (100.7,10) is written as (100,10).
            sb.append('(').append((int) b.getX()).append(',').append((int) b.getY()).append(')');
        }
        return sb.toString();
    }
}
