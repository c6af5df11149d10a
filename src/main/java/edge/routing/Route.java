package edge.routing;

/**
 * Made by a RouteFactory; it has no members.
 */
class Route {
}
