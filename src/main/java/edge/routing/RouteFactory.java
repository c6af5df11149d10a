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

  abstract Route routeFrom(Port port);

  abstract Route routeBetween(Port source, Port target);

  abstract Route routeThrough(Waypoint waypoint);

  abstract Route route();

}
