/*
 * Checks EdgeStyleRegistry: registering named handler maps, refusing maps that lack a BendHandler
 * or PathCalculator, switching a StyledEdge between styles, and looking handlers up by style name
 * and exact class key. Each test gets a fresh registry and log. styledEdge hooks the view's
 * refresh into the same log that logging StyleChangeHandlers write to. That shared log lets a test
 * check both how many times a handler ran and whether it ran before the view refresh.
 */
package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import app.base.Edge;

public class EdgeStyleRegistryTest {

    private final EdgeStyleRegistry registry = new EdgeStyleRegistry(new EmptyHolder());
    /**
     * Shared by the style-change handlers and the view listener, so the order of entries is the
     * order of the calls.
     */
    private final List<String> log = new ArrayList<String>();

    /** A view edge with a styled realizer; refreshes of the view go to the log. */
    private StyledEdge styledEdge() {
        VisualGraph view = new VisualGraph();
        Edge e = view.createEdge(TestViews.node(view, 0, 0, 20, 20), TestViews.node(view, 300, 90, 20, 20));
        StyledEdge edge = new StyledEdge();
        view.setEdgeRealizer(e, edge);
        // Added after the edge is installed, so only later changes reach the log.
        view.add(v -> log.add("refresh"));
        return edge;
    }

    /** The default handlers plus a style-change handler that logs the style it finds set. */
    private Map loggedHandlers(String name) {
        // Starts from the registry's defaults, so the map already holds the BendHandler and
        // PathCalculator that register requires.
        Map handlers = registry.createHandlerMap();
        // The style is read when the handler runs. The entry therefore shows whether the new style
        // was already set on the edge at that moment.
        handlers.put(StyleChangeHandler.class, (StyleChangeHandler) edge -> log.add(name + " applied, active " + StyledEdge.getStyle(edge).name));
        return handlers;
    }

    /**
     * register must throw. fail() runs only if the map was accepted.
     */
    private void assertRefused(String message, Map handlers) {
        try {
            registry.register("bad", handlers);
            fail();
        } catch (IllegalArgumentException ex) {
            assertEquals(message, ex.getMessage());
        }
    }

    @Test
    public void edgeSwitchedBetweenStylesRunsTheHandlerOncePerChangeAndUsesTheNewBendHandler() {
        Map straight = loggedHandlers("straight");
        // Taken before registering, so the test can later check that the edge receives this same
        // instance.
        BendCreator straightBends = (BendCreator) straight.get(BendHandler.class);
        registry.register("straight", straight);
        Map free = loggedHandlers("free");
        BendCreator freeBends = new BendCreator();
        free.put(BendHandler.class, freeBends);
        registry.register("free", free);
        Map noBends = registry.createHandlerMap();
        noBends.remove(BendHandler.class);
        // The refused map is not registered, as the name set on the next line shows.
        assertRefused("Need BendHandler instance!", noBends);
        assertEquals(new HashSet<String>(Arrays.asList("straight", "free")), registry.getNames());

        StyledEdge edge = styledEdge();
        registry.setActiveStyle(edge, "straight");
        // Setting the style that is already active adds nothing to the log.
        registry.setActiveStyle(edge, "straight");
        assertSame(straightBends, edge.getBendHandler());
        registry.setActiveStyle(edge, "free");
        assertSame(freeBends, edge.getBendHandler());
        // A bend edit refreshes the view without calling the style handler, which produces the
        // final "refresh".
        edge.appendBend(100, 10);
        // Each style change logs the handler before the refresh, and the handler already sees the
        // new style as active.
        assertEquals(Arrays.asList("straight applied, active straight", "refresh",
                "free applied, active free", "refresh", "refresh"), log);
        assertEquals("(100,10)", TestViews.coords(edge.bends()));
    }

    @Test
    public void styleWithoutPathCalculatorIsRefusedAndAnEarlierOneOfTheNameKept() {
        Map first = registry.createHandlerMap();
        // Registers "bad" with the full defaults, so a later refused map under the same name can
        // be told apart.
        registry.register("bad", first);
        Map noPath = registry.createHandlerMap();
        noPath.remove(PathCalculator.class);
        assertRefused("Need PathCalculator instance!", noPath);
        // The refused map replaced nothing; the first map's PathCalculator is still served.
        assertSame(first.get(PathCalculator.class), registry.getHandler("bad", PathCalculator.class));
    }

    @Test
    public void unknownNameIsRefusedAndLeavesTheEdgeAsItWas() {
        registry.register("known", loggedHandlers("known"));
        StyledEdge edge = styledEdge();
        EdgeStyle before = StyledEdge.getStyle(edge);
        // "DEFAULT" is not a registered name for setActiveStyle, even though an edge with no style
        // set is served by a default style.
        for (String name : new String[] {"unknown", "DEFAULT"}) {
            try {
                registry.setActiveStyle(edge, name);
                fail(name);
            } catch (IllegalArgumentException expected) {
            }
        }
        assertSame(before, StyledEdge.getStyle(edge));
        // No handler ran and the view was not refreshed.
        assertTrue(log.isEmpty());
    }

    @Test
    public void defaultStyleServesAnEdgeWithNoneSet() {
        StyledEdge edge = styledEdge();
        // With no style set, the edge still gets a bend handler, and it is a BendCreator.
        assertTrue(edge.getBendHandler() instanceof BendCreator);
        edge.appendBend(100, 10);
        VisualGraph plainView = new VisualGraph();
        EdgeRealizer plain = TestViews.threeSegmentEdge(plainView);
        // Dropping (100,100) leaves the plain edge with the single bend (100,10), the same as the
        // styled edge.
        plain.removeBend((Bend) plain.bends().last());
        assertTrue(edge.getPath().getBounds2D().equals(plain.getPath().getBounds2D()));
    }

    @Test
    public void pathAndBoundsComeFromTheStylesPathCalculator() {
        Map handlers = registry.createHandlerMap();
        handlers.put(PathCalculator.class, (PathCalculator) edge -> {
            GeneralPath p = new GeneralPath();
            p.moveTo(0, 200);
            p.lineTo(300, 200);
            return p;
        });
        registry.register("low", handlers);
        StyledEdge edge = styledEdge();
        registry.setActiveStyle(edge, "low");
        // The path from (0,200) to (300,200) has zero height and lies away from both node boxes,
        // which shows the bounds come only from this path.
        assertEquals(new java.awt.geom.Rectangle2D.Double(0, 200, 300, 0), edge.getBounds());
    }

    @Test
    public void handlersAreFoundByExactKeyAndNamesFollowRegisterAndRemove() {
        Map handlers = registry.createHandlerMap();
        be custom = new be() {
        };
        handlers.put(be.class, custom);
        handlers.put(String.class, "ignored");
        registry.register("s", handlers);
        assertSame(custom, registry.getHandler("s", be.class));
        assertSame(handlers.get(BendHandler.class), registry.getHandler("s", BendHandler.class));
        assertNull(registry.getHandler("s", iN.class));
        // The stored BendHandler is a BendCreator, yet lookup by BendCreator.class finds nothing,
        // because keys must match exactly.
        assertNull(registry.getHandler("s", BendCreator.class));
        assertNull(registry.getHandler("s", String.class));
        assertNull(registry.getHandler("none", be.class));
        // getHandler does not resolve the default style's name.
        assertNull(registry.getHandler("DEFAULT", BendHandler.class));
        // Each createHandlerMap call builds a new BendHandler instance.
        assertTrue(registry.createHandlerMap().get(BendHandler.class) != handlers.get(BendHandler.class));

        // The set tracks later register and remove calls and refuses changes.
        java.util.Set names = registry.getNames();
        registry.remove("s");
        // Removing an unknown name does not throw.
        registry.remove("none");
        assertTrue(names.isEmpty());
        try {
            names.add("x");
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }
}
