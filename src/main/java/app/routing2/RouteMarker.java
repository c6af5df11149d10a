/*
 * Declares RouteMarker, a package-private class with no fields or methods.
 */
package app.routing2;

class RouteMarker {}
