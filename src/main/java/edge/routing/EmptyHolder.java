/*
 * A type with no members; EdgeStyleRegistry's package constructor takes one and ignores it.
 */
package edge.routing;

class EmptyHolder {
}
