/*
 * Single-method predicate that decides whether a given node qualifies.
 */
package edge.routing;

import app.base.Node;

interface NodeAcceptor {
    boolean accepts(Node v);
}
