/*
 * All realizers of this kind share one RealizerConfigs registry, created with an EmptyHolder when
 * the class is initialized. Each instance starts with the registry's default configuration. The
 * static Class fields hold the handler types, and loadClass resolves them by name.
 */
package edge.routing;

/**
 * A node realizer that gets its handlers from a named realizer configuration. A new realizer has
 * the default configuration until one is set through the registry.
 */
public class ConfigurableNodeRealizer extends NodeRealizer {

    /**
     * Static final, so it exists before any instance; each new realizer reads its default from it
     * while its fields are initialized.
     */
    private static final RealizerConfigs configs = new RealizerConfigs(new EmptyHolder());

    // The handler types, loaded by name on first use (see RealizerConfigs).
    static Class b5Class;
    static Class a3Class;
    static Class ixClass;
    static Class a6Class;
    static Class ikClass;
    static Class lClass;
    static Class haClass;
    static Class kiClass;
    static Class kyClass;
    static Class bzClass;
    static Class fkClass;
    static Class gClass;
    static Class lKClass;
    static Class aCClass;
    static Class i8Class;
    static Class fqClass;
    static Class blClass;

    /**
     * Assigned at construction from whatever getDefaultConfig returns at that moment.
     */
    RealizerConfiguration configuration = configs.getDefaultConfig();

    /**
     * The registry of the configurations that realizers of this kind can have.
     */
    public static RealizerConfigs getConfigs() {
        return configs;
    }

    /**
     * The checked ClassNotFoundException becomes an unchecked NoClassDefFoundError that keeps only
     * the message. Callers need no try block, and a missing class surfaces as an Error.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Called when a configuration has been set, after its configure handler ran and before
     * invalidate. This realizer keeps nothing that depends on the configuration; subclasses that
     * do update it here.
     */
    protected void configurationChanged() {
    }

    /**
     * Called last when a configuration has been set, to say the realizer's look changed. The
     * realizer has no link to a view, so there is nothing to mark here; subclasses that cache
     * drawing drop it here.
     */
    protected void invalidate() {
    }
}
