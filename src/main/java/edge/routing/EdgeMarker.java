/*
 * Single-value enum; a map holding MARKED for an edge flags it.
 */
package edge.routing;

/**
 * The value that marks an edge in an element map.
 */
enum EdgeMarker {
    MARKED
}
