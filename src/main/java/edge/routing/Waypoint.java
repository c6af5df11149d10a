package edge.routing;

/**
 * A point a Route of RouteFactory runs through; it has no members.
 */
class Waypoint {
}
