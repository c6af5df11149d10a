/*
 * Filters objects through a NodeAcceptor: Node objects get the acceptor's answer, and every other
 * object, null included, gets false.
 */
package edge.routing;

import app.base.Node;
import app.util.DataProviderAdapter;

class ObjectFilter extends DataProviderAdapter {

  private final NodeAcceptor acceptor;

  ObjectFilter(NodeAcceptor acceptor) {
    this.acceptor = acceptor;
  }

  public boolean getBool(Object o) {
    if (o instanceof Node) {
      final Node n = (Node) o;
      return acceptor.accepts(n);
    }
    return false;
  }

}
