/*
 * Answers true for an edge only when the given edge map holds the inter-edge mark for it.
 */
package edge.routing;

import app.base.EdgeMap;
import app.util.DataProviderAdapter;

class InterEdgeFilter extends DataProviderAdapter {

  private final InterEdgeFilterOwner owner;
  private final EdgeMap markedInterEdges;

  InterEdgeFilter(InterEdgeFilterOwner owner, EdgeMap markedInterEdges) {
    this.owner = owner;
    this.markedInterEdges = markedInterEdges;
  }

  public boolean getBool(Object edge) {
    // This is an identity comparison with EdgeMarker.MARKED, so any other stored value gives
    // false.
    return markedInterEdges.get(edge) == EdgeMarker.MARKED;
  }

}
