package edge.routing;

import app.base.EdgeMap;
import app.util.DataProviderAdapter;

class InterEdgeFilter extends DataProviderAdapter {

  private final InterEdgeFilterOwner s;
  private final EdgeMap markedInterEdges;

  InterEdgeFilter(InterEdgeFilterOwner s, EdgeMap markedInterEdges) {
    this.s = s;
    this.markedInterEdges = markedInterEdges;
  }

  /**
   * Compared by identity, so only MARKED passes and any other stored value gives false.
   */
  public boolean getBool(Object edge) {
    return markedInterEdges.get(edge) == EdgeMarker.MARKED;
  }

}
