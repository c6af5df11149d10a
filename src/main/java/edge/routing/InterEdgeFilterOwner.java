package edge.routing;

/**
 * Has no members: InterEdgeFilter keeps it but never calls it.
 */
class InterEdgeFilterOwner {
}
