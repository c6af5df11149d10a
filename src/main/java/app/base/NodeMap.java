package app.base;

/** Values stored per node. */
public interface NodeMap extends DataProvider, DataAcceptor {
}
