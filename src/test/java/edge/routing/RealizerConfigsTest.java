/*
 * Checks RealizerConfigs, which keeps named handler maps for a ConfigurableNodeRealizer. It covers
 * adding, replacing and removing configurations, applying one to a realizer, and finding a handler
 * by config name and exact class key. The test realizer logs configurationChanged and invalidate,
 * and sized adds an aC handler that logs and resizes the realizer. Together they let each test
 * check the order configure, then changed, then invalidate.
 */
package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import b.e.aC;
import b.e.b5;

public class RealizerConfigsTest {

    private final RealizerConfigs configs = new RealizerConfigs(new EmptyHolder());
    private final List<String> log = new ArrayList<String>();

    /** Logs the calls that setting a configuration makes. */
    private final ConfigurableNodeRealizer realizer = new ConfigurableNodeRealizer() {
        @Override
        protected void configurationChanged() {
            // Reads the configuration at call time, so the entry names the configuration just set.
            log.add("changed " + configuration.name);
        }

        @Override
        protected void invalidate() {
            log.add("invalidate");
        }
    };

    /** A map with an aC that logs and sizes the realizer. */
    private Map sized(String name, double size) {
        Map map = configs.createMap();
        map.put(aC.class, (aC) r -> {
            log.add("configure " + name);
            // Gives the realizer a square frame, so the width shows which configuration ran.
            r.setFrame(0, 0, size, size);
        });
        return map;
    }

    @Test
    public void realizerSwitchedBetweenConfigurationsInTheStatedOrder() {
        configs.addConfig("small", sized("small", 10));
        b5 handler = new b5() {
        };
        Map big = sized("big", 50);
        big.put(b5.class, handler);
        configs.addConfig("big", big);
        assertEquals(new HashSet<String>(Arrays.asList("small", "big")), configs.getConfigNames());

        configs.setRealizer(realizer, "small");
        // Setting the same configuration again adds nothing to the log.
        configs.setRealizer(realizer, "small");
        configs.setRealizer(realizer, "big");
        assertEquals(Arrays.asList("configure small", "changed small", "invalidate",
                "configure big", "changed big", "invalidate"), log);
        // Width 50 comes from big's aC.
        assertEquals(50, realizer.getWidth(), 0);

        try {
            configs.setRealizer(realizer, "huge");
            fail();
        } catch (IllegalArgumentException ex) {
            assertEquals("Given configuration for GenericNodeRealizer does not exist: \"huge\"", ex.getMessage());
        }
        // The failed switch left the realizer on "big".
        assertEquals("big", realizer.configuration.name);

        assertSame(handler, configs.getByType("big", b5.class));
        // A handler is found only in the configuration that holds it.
        assertNull(configs.getByType("small", b5.class));
        assertSame(big.get(aC.class), configs.getByType("big", aC.class));
        // String was never stored as a key.
        assertNull(configs.getByType("big", String.class));
        assertNull(configs.getByType("huge", b5.class));
    }

    @Test
    public void everyHandlerTypeIsStoredAndFoundUnderItsOwnClass() {
        Map map = configs.createMap();
        for (String type : new String[] {"b5", "a3", "ix", "a6", "ik", "L", "ha", "ki", "ky", "bz",
                "fk", "a.G", "lK", "aC", "i8", "fq", "bl"}) {
            // Every listed type is loaded from package b.e through the realizer's own class
            // loader.
            Class c = ConfigurableNodeRealizer.loadClass("b.e." + type);
            // Each proxy implements only its own type, and every call on it returns null.
            map.put(c, java.lang.reflect.Proxy.newProxyInstance(c.getClassLoader(), new Class[] {c},
                    (proxy, method, args) -> null));
        }
        configs.addConfig("all", map);
        for (Object entry : map.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            // The key's name labels any failing entry.
            assertSame(e.getKey().toString(), e.getValue(), configs.getByType("all", (Class) e.getKey()));
        }
    }

    @Test
    public void replacedNameUpdatesTheRealizerAgainAndAConfigWithoutAConfigureStillUpdates() {
        configs.addConfig("c", sized("first", 10));
        configs.setRealizer(realizer, "c");
        // Replaces "c" with a map that has no aC handler.
        configs.addConfig("c", configs.createMap());
        configs.setRealizer(realizer, "c");
        // Setting "c" again still updates because the configuration under that name changed. With
        // no aC handler, no configure step runs.
        assertEquals(Arrays.asList("configure first", "changed c", "invalidate", "changed c", "invalidate"), log);
    }

    @Test
    public void appliedConfigurationAlwaysUpdatesAndIsNotRegistered() {
        Map map = sized("applied", 20);
        // applyConfig runs the full sequence even when the name is unchanged.
        RealizerConfigs.applyConfig(realizer, "applied", map);
        RealizerConfigs.applyConfig(realizer, "applied", map);
        assertEquals(Arrays.asList("configure applied", "changed applied", "invalidate",
                "configure applied", "changed applied", "invalidate"), log);
        // An applied map is never registered under its name.
        assertNull(configs.getByType("applied", aC.class));
        assertTrue(configs.getConfigNames().isEmpty());
    }

    @Test
    public void namesFollowAddAndRemoveAndCannotBeChanged() {
        Set names = configs.getConfigNames();
        configs.addConfig("x", configs.createMap());
        // The set reflects adds made after it was obtained.
        assertEquals(new HashSet<String>(Arrays.asList("x")), names);
        configs.removeConfig("x");
        // Removing an unknown name does not throw.
        configs.removeConfig("unknown");
        assertTrue(names.isEmpty());
        try {
            // The set refuses changes.
            names.remove("x");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
