/*
 * Mutable holder with one slot per edge style handler type. Only the name is fixed at
 * construction; every handler field starts null until it is assigned.
 */
package edge.routing;

/**
 * A named edge style: one handler per handler type, set by EdgeStyleRegistry.
 */
final class EdgeStyle {
    final String name;
    be beHandler;
    iN inHandler;
    b9 b9Handler;
    hR hrHandler;
    hd hdHandler;
    PathCalculator pathCalculator;
    gu guHandler;
    fr frHandler;
    hC hcHandler;
    bO boHandler;
    BendHandler bendHandler;
    az azHandler;
    bm bmHandler;
    StyleChangeHandler styleChangeHandler;
    gR grHandler;
    bg bgHandler;

    EdgeStyle(String name) {
        this.name = name;
    }
}
