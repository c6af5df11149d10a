package app.base;

/** Values stored per edge. */
public interface EdgeMap extends DataProvider, DataAcceptor {
}
