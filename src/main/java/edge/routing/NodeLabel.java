/*
 * Label tied to one node, fixed at construction.
 */
package edge.routing;

import app.base.Node;

class NodeLabel extends Label {
    private final Node node;

    NodeLabel(Node node) {
        this.node = node;
    }

    Node getNode() {
        return node;
    }
}
