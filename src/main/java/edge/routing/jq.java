package edge.routing;

/** A handler type of LayoutContext; it has no members. */
interface jq {
}
