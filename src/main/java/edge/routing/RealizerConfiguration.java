/*
 * Plain holder with one field per realizer handler type. All fields start null; only the name is
 * fixed at construction.
 */
package edge.routing;

import b.e.*;

/**
 * A named node realizer configuration: at most one implementation per handler type, set by
 * RealizerConfigs.
 */
final class RealizerConfiguration {
    final String name;
    b5 b5Impl;
    a3 a3Impl;
    ix ixImpl;
    a6 a6Impl;
    ik ikImpl;
    L lImpl;
    ha haImpl;
    ki kiImpl;
    ky kyImpl;
    bz bzImpl;
    fk fkImpl;
    b.e.a.G gImpl;
    lK lKImpl;
    aC aCImpl;
    i8 i8Impl;
    fq fqImpl;
    bl blImpl;

    RealizerConfiguration(String name) {
        this.name = name;
    }
}
