package edge.routing;

import b.graph.ElementMap;
import b.util.FilterBase;

class InterEdgeFilter extends FilterBase {

  private final InterEdgeFilterOwner s;
  private final ElementMap markedInterEdges;

  InterEdgeFilter(InterEdgeFilterOwner s, ElementMap markedInterEdges) {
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
