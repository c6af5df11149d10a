/*
 * Label tied to one edge, fixed at construction.
 */
package edge.routing;

import app.base.Edge;

class EdgeLabel extends Label {
    private final Edge edge;

    EdgeLabel(Edge edge) {
        this.edge = edge;
    }

    Edge getEdge() {
        return edge;
    }
}
