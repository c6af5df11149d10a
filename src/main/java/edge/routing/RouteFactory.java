package edge.routing;

/**
 * A factory for {@link Route} objects.
 */
public abstract class RouteFactory {

  /**
   * With a private constructor, only classes nested in this file can subclass.
   */
  private RouteFactory() {
  }

  abstract Route routeFrom(Port id);

  abstract Route routeBetween(Port id1, Port id2);

  abstract Route routeThrough(Waypoint id);

  abstract Route route();

}
