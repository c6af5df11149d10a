/*
 * Drives ChannelEdgeRouter on small LayoutGraphs and checks the paths it leaves. A routed path
 * must be orthogonal, start in its source box and end in its target box, and enter no third node.
 * In some cases it must also sit on the grid or match an exact list of points. Options go into
 * router.getOptions() before each route call, and the scope picks edges through data providers
 * under SELECTED_EDGES_KEY or SELECTED_NODES_KEY. EdgeRoutingContext keeps a static current
 * strategy that decides the finder and the option defaults, so it is cleared after every test.
 */
package app.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.geom.Path;
import app.geom.Point;
import app.geom.Rect;
import app.layout.LayoutGraph;
import app.util.DataProviderAdapter;
import graph.options.LayoutOptionValues;
import graph.routing.settings.EdgeRoutingContext;
import graph.routing.settings.OrthogonalPatternSettings;
import graph.routing.settings.ShortestPathSettings;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ChannelEdgeRouterTest {
	
	/**
	 * Clearing the static strategy keeps one test's ShortestPathSettings or
	 * OrthogonalPatternSettings from changing the defaults and finder of the next.
	 */
	@After
	public void resetStrategy() {
		EdgeRoutingContext.setCurrentStrategy(null);
	}
	
	/**
	 * For example, node(g, 0, 0, 30, 30) has a box from -15 to 15 on both axes.
	 */
	private static Node node(LayoutGraph g, double cx, double cy, double w, double h) {
		Node v = g.createNode();
		g.setSize(v, w, h);
		g.setCenter(v, cx, cy);
		return v;
	}
	
	/**
	 * getBool is true only for the given items, matched by List.contains. Every other accessor
	 * stays as DataProviderAdapter has it, which is what the failure test leans on.
	 */
	private static DataProvider accepting(final Object... items) {
		return new DataProviderAdapter() {
			@Override
			public boolean getBool(Object o) {
				return Arrays.asList(items).contains(o);
			}
		};
	}
	
	private static void assertOrthogonal(LayoutGraph g, Edge e) {
		// Each pair of neighbouring path points must share x or y, so every segment is horizontal
		// or vertical. The ends are checked by asking whether the end node's box contains a
		// zero-size rect at the point.
		Path p = g.getPath(e);
		for (int i = 1; i < p.length(); i++) {
			Point a = p.getPoint(i - 1);
			Point b = p.getPoint(i);
			assertTrue(e + " segment " + a + "-" + b, a.x == b.x || a.y == b.y);
		}
		assertTrue(g.getNodeBox(e.source()).contains(new Rect(p.getPoint(0).x, p.getPoint(0).y, 0, 0)));
		Point t = p.getPoint(p.length() - 1);
		assertTrue(g.getNodeBox(e.target()).contains(new Rect(t.x, t.y, 0, 0)));
	}
	
	/** Number of segments of e's path that enter the box of a node other than e's ends. */
	private static int nodeCrossings(LayoutGraph g, Edge e) {
		// Every segment is tested against every other node's box, so one segment through two nodes
		// counts 2.
		int count = 0;
		Path p = g.getPath(e);
		for (Node v : g.getNodeArray()) {
			Rect r = g.getNodeBox(v);
			// Putting the end-node check in the loop condition means the inner loop never runs for
			// e's own source or target.
			for (int i = 1; i < p.length() && v != e.source() && v != e.target(); i++) {
				Point a = p.getPoint(i - 1);
				Point b = p.getPoint(i);
				// The comparisons are strict, so a segment that only runs along a box border is
				// not counted: a vertical segment at x == r.x fails Math.max(a.x, b.x) > r.x.
				if (Math.min(a.x, b.x) < r.getMaxX() && Math.max(a.x, b.x) > r.x
						&& Math.min(a.y, b.y) < r.getMaxY() && Math.max(a.y, b.y) > r.y) {
					count++;
				}
			}
		}
		return count;
	}
	
	private static List<Point> path(LayoutGraph g, Edge e) {
		return g.getPath(e).toList();
	}
	
	/** The host's part with the default options: every edge routed, around a node in the way. */
	@Test
	public void routesAllEdgesOrthogonallyOnTheGrid() {
		// Default options: grid routing on with spacing 20, the pattern finder and all edges in
		// scope, as optionsShowTheCurrentStrategysDefaults confirms.
		LayoutGraph g = new LayoutGraph();
		Node a = node(g, 0, 0, 30, 30);
		Node b = node(g, 100, 0, 30, 30);
		Node c = node(g, 200, 0, 30, 30);
		Node d = node(g, 90, 150, 40, 20);
		Edge ac = g.createEdge(a, c);
		Edge ad = g.createEdge(a, d);
		Edge dc = g.createEdge(d, c);
		Edge bd = g.createEdge(b, d);
		ChannelEdgeRouter router = new ChannelEdgeRouter();
		router.route(g);
		
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			Edge e = ec.edge();
			assertOrthogonal(g, e);
			assertEquals(e.toString(), 0, nodeCrossings(g, e));
			for (Point p : path(g, e)) {
				// Every path point, ends included, must be a multiple of the default grid spacing
				// 20.
				assertEquals(0, p.x % 20, 0);
				assertEquals(0, p.y % 20, 0);
			}
		}
		// a straight line from a to c would cross b
		assertTrue(g.getEdgeLayout(ac).pointCount() > 0);
		// ad leaves a's center, bends once at (0,160) and ends at (100,160), a grid point on the
		// lower border of d's box (70..110, 140..160).
		assertEquals(Arrays.asList(new Point(0, 0), new Point(0, 160), new Point(100, 160)), path(g, ad));
		// bd needs no bend: b's box and d's box share the grid line x = 100, so a single vertical
		// segment joins them.
		assertEquals(2, path(g, bd).size());
		// dc gets exactly one bend point in its edge layout: an L from d up to c.
		assertEquals(1, g.getEdgeLayout(dc).pointCount());
		// Routing leaves no AFFECTED_EDGES_KEY provider behind when none was registered before.
		assertNull(g.getDataProvider(EdgeRoutingContext.AFFECTED_EDGES_KEY));
	}
	
	@Test
	public void shortestPathFinderRoutesAroundABlockingNode() {
		EdgeRoutingContext.setCurrentStrategy(new ShortestPathSettings());
		LayoutGraph g = new LayoutGraph();
		Node a = node(g, 0, 0, 30, 30);
		// The blocker spans x 85..115 and y -99..101, so every route near y = 0 between a and c
		// has to pass it.
		node(g, 100, 1, 30, 200);
		Node c = node(g, 200, 0, 30, 30);
		Edge e = g.createEdge(a, c);
		// a fixed edge into a from above: the way over the top runs along it and leaves it
		g.createEdge(node(g, 0, -150, 30, 30), a);
		// Only e is selected, so the fixed edge into a keeps its straight path and stays an
		// obstacle.
		g.addDataProvider(AbstractEdgeRouter.SELECTED_EDGES_KEY, accepting(e));
		ChannelEdgeRouter router = new ChannelEdgeRouter();
		router.getOptions().set(ChannelEdgeRouter.SCOPE_KEY, ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE);
		// With grid routing off, the coordinates are not rounded, which is what allows the exact
		// -109 below.
		router.getOptions().set(ChannelEdgeRouter.ACTIVATE_GRID_ROUTING_KEY, false);
		
		router.getOptions().set(ChannelEdgeRouter.PATHFINDER_KEY,
				ChannelEdgeRouter.ORTHOGONAL_PATTERN_FINDER_KEY);
		// The pattern finder still takes a path through the blocker here, and that is the baseline
		// the shortest-path finder has to beat.
		router.route(g);
		assertTrue(nodeCrossings(g, e) > 0);
		
		router.getOptions().set(ChannelEdgeRouter.PATHFINDER_KEY,
				ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_KEY);
		// The same router routes e again, and the new path replaces the crossing one.
		router.route(g);
		assertOrthogonal(g, e);
		assertEquals(0, nodeCrossings(g, e));
		// over the top of the grown box (y -99 - 10), 4 shorter than below, with the fewest bends
		assertEquals(Arrays.asList(new Point(0, 0), new Point(0, -109), new Point(200, -109),
				new Point(200, 0)), path(g, e));
	}
	
	@Test
	public void edgeCrossingsPriceThePatternsAndTheShortestPath() {
		for (String finder : new String[] {ChannelEdgeRouter.ORTHOGONAL_PATTERN_FINDER_KEY,
				ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_KEY}) {
			LayoutGraph g = new LayoutGraph();
			Node a = node(g, 0, 0, 20, 20);
			Node b = node(g, 100, 100, 20, 20);
			// fixed edges down x = 90 (b's left side, a grid line) to y = 30 and down x = 50 from
			// y = 90: each path with one bend crosses one of them
			Edge fixed = g.createEdge(node(g, 90, -100, 20, 20), node(g, 90, 30, 20, 20));
			g.createEdge(node(g, 50, 90, 20, 20), node(g, 50, 200, 20, 20));
			Edge e = g.createEdge(a, b);
			g.addDataProvider(AbstractEdgeRouter.SELECTED_EDGES_KEY, accepting(e));
			ChannelEdgeRouter router = new ChannelEdgeRouter();
			LayoutOptionValues options = router.getOptions();
			options.set(ChannelEdgeRouter.PATHFINDER_KEY, finder);
			options.set(ChannelEdgeRouter.SCOPE_KEY, ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE);
			options.set(ChannelEdgeRouter.ACTIVATE_GRID_ROUTING_KEY, false);
			// A minimum distance of 0 lets paths run right next to nodes and the fixed edges.
			options.set(ChannelEdgeRouter.MINIMUM_DISTANCE_KEY, 0.0);
			router.route(g);
			// Four points means two bends. Both finders pay an extra bend rather than cross either
			// fixed edge.
			assertEquals(finder, 4, path(g, e).size());
			// The fixed edge is outside the selected scope and keeps its straight two-point path.
			assertEquals(2, path(g, fixed).size());
		}
	}
	
	@Test
	public void scopeLimitsTheRoutedEdges() {
		LayoutGraph g = new LayoutGraph();
		Node a = node(g, 0, 0, 30, 30);
		Node b = node(g, 100, 100, 30, 30);
		Node c = node(g, 200, 0, 30, 30);
		Edge ab = g.createEdge(a, b);
		Edge bc = g.createEdge(b, c);
		Edge ac = g.createEdge(a, c);
		ChannelEdgeRouter router = new ChannelEdgeRouter();
		
		// With scope SELECTED_EDGES and no SELECTED_EDGES_KEY provider at all, nothing is routed
		// and every path stays straight.
		router.getOptions().set(ChannelEdgeRouter.SCOPE_KEY, ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE);
		router.route(g);
		for (EdgeCursor ec = g.edges(); ec.ok(); ec.next()) {
			assertEquals("nothing selected", 2, path(g, ec.edge()).size());
		}
		// Once only bc is accepted, bc gets one bend and ab is left alone.
		g.addDataProvider(AbstractEdgeRouter.SELECTED_EDGES_KEY, accepting(bc));
		router.route(g);
		assertEquals(2, path(g, ab).size());
		assertEquals(3, path(g, bc).size());
		
		// In node scope the edges at selected node a are routed. ac stays straight because b's box
		// (85..115) lies below y = 0, while ab gets a bend.
		g.addDataProvider(AbstractEdgeRouter.SELECTED_NODES_KEY, accepting(a));
		router.getOptions().set(ChannelEdgeRouter.SCOPE_KEY, ChannelEdgeRouter.SCOPE_SELECTED_NODES_VALUE);
		router.route(g);
		assertEquals(3, path(g, ab).size());
		assertEquals(2, path(g, ac).size());
		assertEquals("not at a: kept", 3, path(g, bc).size());
		assertNull(g.getDataProvider(EdgeRoutingContext.AFFECTED_EDGES_KEY));
	}
	
	/**
	 * A provider registered under AFFECTED_EDGES_KEY before routing is honoured. Even with the
	 * default all-edges scope, only ba changes, and the same instance is still registered
	 * afterwards.
	 */
	@Test
	public void registeredListenerStaysAndIsUsed() {
		LayoutGraph g = new LayoutGraph();
		Node a = node(g, 0, 0, 30, 30);
		Node b = node(g, 100, 100, 30, 30);
		Edge ab = g.createEdge(a, b);
		Edge ba = g.createEdge(b, a);
		DataProvider onlyBa = accepting(ba);
		g.addDataProvider(EdgeRoutingContext.AFFECTED_EDGES_KEY, onlyBa);
		new ChannelEdgeRouter().route(g);
		assertEquals(2, path(g, ab).size());
		assertEquals(3, path(g, ba).size());
		assertSame(onlyBa, g.getDataProvider(EdgeRoutingContext.AFFECTED_EDGES_KEY));
	}
	
	@Test
	public void listenerIsRemovedWhenRoutingFailsAndADisabledRouterDoesNotRoute() {
		LayoutGraph g = new LayoutGraph();
		// A selection provider that overrides nothing makes getBool throw
		// UnsupportedOperationException. The error propagates out of route, and the affected-edges
		// provider is removed anyway.
		Edge e = g.createEdge(node(g, 0, 0, 30, 30), node(g, 100, 100, 30, 30));
		// a selection that cannot answer
		g.addDataProvider(AbstractEdgeRouter.SELECTED_EDGES_KEY, new DataProviderAdapter() {
		});
		ChannelEdgeRouter router = new ChannelEdgeRouter();
		router.getOptions().set(ChannelEdgeRouter.SCOPE_KEY, ChannelEdgeRouter.SCOPE_SELECTED_EDGES_VALUE);
		try {
			router.route(g);
			fail();
		} catch (UnsupportedOperationException expected) {
			assertNull(g.getDataProvider(EdgeRoutingContext.AFFECTED_EDGES_KEY));
		}
		
		router.getOptions().set(ChannelEdgeRouter.SCOPE_KEY, ChannelEdgeRouter.SCOPE_ALL_EDGES_VALUE);
		// A disabled router leaves the straight path untouched; re-enabling it gives e one bend.
		router.setEnabled(false);
		router.route(g);
		assertEquals(2, path(g, e).size());
		router.setEnabled(true);
		router.route(g);
		assertEquals(3, path(g, e).size());
	}
	
	@Test
	public void optionsShowTheCurrentStrategysDefaults() {
		// With no strategy set, the options fall back to pattern finder, all edges, minimum
		// distance 10, grid on with spacing 20, and node crossing cost 20.
		LayoutOptionValues fallback = new ChannelEdgeRouter().getOptions();
		assertEquals(ChannelEdgeRouter.ORTHOGONAL_PATTERN_FINDER_KEY, fallback.get(ChannelEdgeRouter.PATHFINDER_KEY));
		assertEquals(ChannelEdgeRouter.SCOPE_ALL_EDGES_VALUE, fallback.get(ChannelEdgeRouter.SCOPE_KEY));
		assertEquals(10, fallback.getDouble(ChannelEdgeRouter.MINIMUM_DISTANCE_KEY), 0);
		assertTrue(fallback.getBool(ChannelEdgeRouter.ACTIVATE_GRID_ROUTING_KEY));
		assertEquals(20, fallback.getDouble(ChannelEdgeRouter.GRID_SPACING_KEY), 0);
		assertEquals(20, fallback.getDouble(ChannelEdgeRouter.NODE_CROSSING_COST_KEY), 0);
		// Changing this router's value does not reach the strategy, so the next router still reads
		// 7 from the pattern settings.
		fallback.set(ChannelEdgeRouter.MINIMUM_DISTANCE_KEY, 1.0);
		
		OrthogonalPatternSettings pattern = new OrthogonalPatternSettings();
		pattern.setMinimumDistance(7);
		pattern.setGridSpacing(15);
		pattern.setBendCost(3);
		pattern.setEdgeCrossingCost(4);
		pattern.setNodeCrossingCost(60);
		// A new router reads every value from the current OrthogonalPatternSettings, including
		// grid routing off, which the settings never set.
		EdgeRoutingContext.setCurrentStrategy(pattern);
		LayoutOptionValues p = new ChannelEdgeRouter().getOptions();
		assertEquals(ChannelEdgeRouter.ORTHOGONAL_PATTERN_FINDER_KEY, p.get(ChannelEdgeRouter.PATHFINDER_KEY));
		assertEquals(7, p.getDouble(ChannelEdgeRouter.MINIMUM_DISTANCE_KEY), 0);
		assertFalse(p.getBool(ChannelEdgeRouter.ACTIVATE_GRID_ROUTING_KEY));
		assertEquals(15, p.getDouble(ChannelEdgeRouter.GRID_SPACING_KEY), 0);
		assertEquals(3, p.getDouble(ChannelEdgeRouter.BEND_COST_FACTOR_KEY), 0);
		assertEquals(4, p.getDouble(ChannelEdgeRouter.EDGE_CROSSING_COST_KEY), 0);
		assertEquals(60, p.getDouble(ChannelEdgeRouter.NODE_CROSSING_COST_KEY), 0);
		
		ShortestPathSettings shortest = new ShortestPathSettings();
		shortest.setMinimumDistance(6);
		shortest.setGridRoutingEnabled(true);
		shortest.setGridSpacing(8);
		// ShortestPathSettings selects the shortest-path finder, and its node crossing cost of 50
		// comes from the settings' own default.
		EdgeRoutingContext.setCurrentStrategy(shortest);
		LayoutOptionValues s = new ChannelEdgeRouter().getOptions();
		assertEquals(ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_KEY, s.get(ChannelEdgeRouter.PATHFINDER_KEY));
		assertEquals(6, s.getDouble(ChannelEdgeRouter.MINIMUM_DISTANCE_KEY), 0);
		assertTrue(s.getBool(ChannelEdgeRouter.ACTIVATE_GRID_ROUTING_KEY));
		assertEquals(8, s.getDouble(ChannelEdgeRouter.GRID_SPACING_KEY), 0);
		assertEquals(50, s.getDouble(ChannelEdgeRouter.NODE_CROSSING_COST_KEY), 0);
	}
	
	@Test
	public void gridSpacingBelowTwoIsRefusedAndDependentsFollowTheirController() {
		LayoutOptionValues o = new ChannelEdgeRouter().getOptions();
		// A spacing of exactly 2 is accepted. 1.5 throws IllegalArgumentException and leaves 2
		// stored.
		o.set(ChannelEdgeRouter.GRID_SPACING_KEY, 2.0);
		try {
			o.set(ChannelEdgeRouter.GRID_SPACING_KEY, 1.5);
			fail("below 2");
		} catch (IllegalArgumentException expected) {
			assertEquals(2, o.getDouble(ChannelEdgeRouter.GRID_SPACING_KEY), 0);
		}
		
		assertTrue(o.getItem(ChannelEdgeRouter.GRID_SPACING_KEY).isEnabled());
		// The grid spacing item is enabled only while grid routing is on.
		o.set(ChannelEdgeRouter.ACTIVATE_GRID_ROUTING_KEY, false);
		assertFalse(o.getItem(ChannelEdgeRouter.GRID_SPACING_KEY).isEnabled());
		
		// With the shortest-path finder, the bend cost and node crossing cost items are disabled,
		// and the edge crossing cost stays enabled. Going back to the pattern finder enables the
		// bend cost again.
		o.set(ChannelEdgeRouter.PATHFINDER_KEY, ChannelEdgeRouter.ORTHOGONAL_SHORTEST_PATH_FINDER_KEY);
		assertFalse(o.getItem(ChannelEdgeRouter.BEND_COST_FACTOR_KEY).isEnabled());
		assertFalse(o.getItem(ChannelEdgeRouter.NODE_CROSSING_COST_KEY).isEnabled());
		assertTrue(o.getItem(ChannelEdgeRouter.EDGE_CROSSING_COST_KEY).isEnabled());
		o.set(ChannelEdgeRouter.PATHFINDER_KEY, ChannelEdgeRouter.ORTHOGONAL_PATTERN_FINDER_KEY);
		assertTrue(o.getItem(ChannelEdgeRouter.BEND_COST_FACTOR_KEY).isEnabled());
	}
}
