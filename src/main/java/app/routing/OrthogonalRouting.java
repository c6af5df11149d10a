/*
 * Routes the chosen edges of a graph one at a time as axis-parallel polylines. route first records
 * every segment of the edges left alone. For each chosen edge it then places the ports and runs
 * the grid shortest-path search when the strategy asks for it; otherwise, or when that search
 * finds nothing, it takes the cheapest of eight fixed patterns. The result is written back and its
 * segments are added to the same list. Both searches count crossings with recorded segments and
 * entries into grown node boxes, so edges routed earlier shape the ones routed later.
 */
package app.routing;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Node;
import app.geom.Point;
import app.geom.Rect;
import app.layout.LayoutGraph;
import graph.routing.settings.OrthogonalPatternSettings;
import graph.routing.settings.RoutingGridSettings;
import graph.routing.settings.ShortestPathSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.TreeSet;
import java.util.function.DoubleUnaryOperator;

/**
 * Gives edges orthogonal paths between their end nodes, one edge after another. Node boxes are grown
 * by the minimum distance; with grid routing on, the ends and bends lie on the grid spacing. Each
 * path is priced against the paths that are already fixed: those of the edges not routed and of the
 * edges routed before it.
 */
final class OrthogonalRouting {
	private final LayoutGraph graph;
	private final double minDistance;
	/** The grid spacing, or 0 when grid routing is off. */
	private final double spacing;
	/**
	 * Every segment of every path fixed so far, stored as a two-point array; the list only grows,
	 * and runRouter builds a new instance for each call.
	 */
	private final ArrayList<Point[]> fixedSegments = new ArrayList<>();
	
	OrthogonalRouting(final LayoutGraph graph, final RoutingGridSettings grid) {
		this.graph = graph;
		this.minDistance = grid.getMinimumDistance();
		this.spacing = grid.isGridRoutingEnabled() ? grid.getGridSpacing() : 0;
	}
	
	/**
	 * Routes the edges that affected accepts (getBool): with the shortest-path finder if the
	 * strategy is a {@link ShortestPathSettings}, else with the pattern finder.
	 */
	void route(final DataProvider affected, final Object strategy) {
		final ArrayList<Edge> routed = new ArrayList<>();
		// Every unchosen path is fixed before the first chosen edge is routed, so each routed edge
		// is priced against all of them, not only against those earlier in the edge order.
		for (final EdgeCursor c = graph.edges(); c.ok(); c.next()) {
			if (affected.getBool(c.edge())) {
				routed.add(c.edge());
			} else {
				fix(graph.getPath(c.edge()).toList());
			}
		}
		for (final Edge e : routed) {
			final Point s = port(e.source(), graph.getSourcePointAbs(e));
			final Point t = port(e.target(), graph.getTargetPointAbs(e));
			List<Point> path = null;
			if (strategy instanceof ShortestPathSettings) {
				path = shortestPath(e, s, t, ((ShortestPathSettings) strategy).getCrossingCost());
			}
			// Null means the strategy is not a ShortestPathSettings, or the search found no path
			// that avoids the other nodes' boxes; a strategy that is not a pattern setting then
			// falls back to default pattern settings.
			if (path == null) {
				path = pattern(e, s, t, strategy instanceof OrthogonalPatternSettings
						? (OrthogonalPatternSettings) strategy : new OrthogonalPatternSettings());
			}
			write(e, path);
		}
	}
	
	/**
	 * The cheapest of the simple patterns from s to t: the two L shapes, the two Z shapes through the
	 * middle, and the four U shapes around both end boxes.
	 */
	private List<Point> pattern(final Edge e, final Point s, final Point t,
			final OrthogonalPatternSettings settings) {
		final Rect a = grow(graph.getNodeBox(e.source()));
		final Rect b = grow(graph.getNodeBox(e.target()));
		// The Z shapes bend at the rounded midpoint. The U shapes run just outside both grown
		// boxes, floored on the left or top and ceiled on the right or bottom, so snapping never
		// pulls them inside.
		final double midX = snap((s.x + t.x) / 2, Math::round);
		final double midY = snap((s.y + t.y) / 2, Math::round);
		final List<List<Point>> candidates = Arrays.asList(
				Arrays.asList(s, new Point(t.x, s.y), t),
				Arrays.asList(s, new Point(s.x, t.y), t),
				horizontalVertical(s, t, midX),
				verticalHorizontal(s, t, midY),
				horizontalVertical(s, t, snap(Math.min(a.x, b.x), Math::floor)),
				horizontalVertical(s, t, snap(Math.max(a.getMaxX(), b.getMaxX()), Math::ceil)),
				verticalHorizontal(s, t, snap(Math.min(a.y, b.y), Math::floor)),
				verticalHorizontal(s, t, snap(Math.max(a.getMaxY(), b.getMaxY()), Math::ceil)));
		List<Point> best = null;
		double bestCost = Double.POSITIVE_INFINITY;
		for (final List<Point> candidate : candidates) {
			// simplify drops repeated and collinear points, so size minus 2 is the true bend
			// count; when s and t share y, the first L collapses to two points with no bend.
			final List<Point> path = simplify(candidate);
			int edgeCrossings = 0;
			int nodeCrossings = 0;
			for (int i = 1; i < path.size(); i++) {
				edgeCrossings += crossings(path.get(i - 1), path.get(i));
				nodeCrossings += nodeCrossings(e, path.get(i - 1), path.get(i));
			}
			// Example: with bend cost 1, edge-crossing cost 5 and node-crossing cost 10, a
			// two-bend Z that crosses one fixed segment costs 7, which beats a one-bend L through
			// another node at 11 (both plus the additional cost).
			final double cost = (path.size() - 2) * settings.getBendCost()
					+ edgeCrossings * settings.getEdgeCrossingCost()
					+ nodeCrossings * settings.getNodeCrossingCost() + settings.getAdditionalCost();
			// The strict comparison keeps the earliest of equally cheap candidates.
			if (cost < bestCost) {
				best = path;
				bestCost = cost;
			}
		}
		return best;
	}
	
	/**
	 * The least-cost path from s to t on the grid of the end points and the lines of the grown node
	 * boxes, that enters no grown box of another node. A step costs its length plus the crossing cost
	 * for each fixed segment it crosses; of equal costs the path with fewer bends wins. Null if no such
	 * path exists.
	 */
	private List<Point> shortestPath(final Edge e, final Point s, final Point t, final double crossingCost) {
		// The candidate lines are the end coordinates and the snapped outer lines of every grown
		// box; TreeSet sorts them and drops duplicates, so headSet(x).size() below is exactly x's
		// array index.
		final TreeSet<Double> xSet = new TreeSet<>(Arrays.asList(s.x, t.x));
		final TreeSet<Double> ySet = new TreeSet<>(Arrays.asList(s.y, t.y));
		for (final Node v : graph.getNodeArray()) {
			final Rect r = grow(graph.getNodeBox(v));
			xSet.add(snap(r.x, Math::floor));
			xSet.add(snap(r.getMaxX(), Math::ceil));
			ySet.add(snap(r.y, Math::floor));
			ySet.add(snap(r.getMaxY(), Math::ceil));
		}
		final Double[] xs = xSet.toArray(new Double[0]);
		final Double[] ys = ySet.toArray(new Double[0]);
		final int ny = ys.length;
		// a state is a grid point and the direction it was reached in: 0 horizontal, 1 vertical
		final int states = xs.length * ny * 2;
		final double[] cost = new double[states];
		final int[] bends = new int[states];
		final int[] previous = new int[states];
		Arrays.fill(cost, Double.POSITIVE_INFINITY);
		final PriorityQueue<double[]> queue = new PriorityQueue<>((p, q) -> p[1] != q[1]
				? Double.compare(p[1], q[1]) : Double.compare(p[2], q[2]));
		final int start = (xSet.headSet(s.x).size() * ny + ySet.headSet(s.y).size()) * 2;
		final int goal = (xSet.headSet(t.x).size() * ny + ySet.headSet(t.y).size()) * 2;
		// Seeding both directions at cost 0 lets the first step go either way without counting a
		// bend.
		for (int dir = 0; dir < 2; dir++) {
			cost[start + dir] = 0;
			previous[start + dir] = -1;
			queue.add(new double[] {start + dir, 0, 0});
		}
		final int[][] steps = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
		while (!queue.isEmpty()) {
			final double[] entry = queue.poll();
			final int state = (int) entry[0];
			// Queue entries are {state, cost, bends}; an entry worse than the state's current best
			// is left over from before a cheaper update and is skipped.
			if (entry[1] > cost[state] || entry[1] == cost[state] && entry[2] > bends[state]) {
				continue;
			}
			// The goal is a point, so arriving in either direction ends the search, and the first
			// such poll is the cheapest.
			if (state / 2 == goal / 2) {
				final ArrayList<Point> path = new ArrayList<>();
				for (int at = state; at >= 0; at = previous[at]) {
					path.add(0, new Point(xs[at / 2 / ny], ys[at / 2 % ny]));
				}
				return simplify(path);
			}
			final int i = state / 2 / ny;
			final int j = state / 2 % ny;
			for (final int[] step : steps) {
				final int i2 = i + step[0];
				final int j2 = j + step[1];
				if (i2 < 0 || i2 >= xs.length || j2 < 0 || j2 >= ny) {
					continue;
				}
				final Point p = new Point(xs[i], ys[j]);
				final Point q = new Point(xs[i2], ys[j2]);
				// A step into a grown box of any node other than the two ends is never taken,
				// which is how the search comes to return null when the ends are walled in.
				if (nodeCrossings(e, p, q) > 0) {
					continue;
				}
				final int dir = step[0] != 0 ? 0 : 1;
				final int next = (i2 * ny + j2) * 2 + dir;
				final double c = cost[state] + Point.distance(p, q) + crossings(p, q) * crossingCost;
				// A bend is counted when the step's direction differs from the direction in which
				// the state was reached.
				final int b = bends[state] + (state % 2 != dir ? 1 : 0);
				if (c < cost[next] || c == cost[next] && b < bends[next]) {
					cost[next] = c;
					bends[next] = b;
					previous[next] = state;
					queue.add(new double[] {next, c, b});
				}
			}
		}
		return null;
	}
	
	private static List<Point> horizontalVertical(final Point s, final Point t, final double x) {
		return Arrays.asList(s, new Point(x, s.y), new Point(x, t.y), t);
	}
	
	private static List<Point> verticalHorizontal(final Point s, final Point t, final double y) {
		return Arrays.asList(s, new Point(s.x, y), new Point(t.x, y), t);
	}
	
	/** The path without repeated points and without points in the middle of a straight run. */
	private static List<Point> simplify(final List<Point> points) {
		final ArrayList<Point> result = new ArrayList<>();
		for (final Point p : points) {
			final int n = result.size();
			if (n > 0 && result.get(n - 1).equals(p)) {
				continue;
			}
			if (n > 1) {
				final Point a = result.get(n - 2);
				final Point b = result.get(n - 1);
				// If the last two kept points and p share x or share y, the middle point lies on a
				// straight run and is dropped; for example, (0,0), (5,0), (9,0) keeps only (0,0)
				// and (9,0).
				if (a.x == b.x && b.x == p.x || a.y == b.y && b.y == p.y) {
					result.remove(n - 1);
				}
			}
			result.add(p);
		}
		return result;
	}
	
	/** The number of grown boxes of nodes other than the ends of e whose inside the segment enters. */
	private int nodeCrossings(final Edge e, final Point p, final Point q) {
		int count = 0;
		for (final Node v : graph.getNodeArray()) {
			final Rect r = grow(graph.getNodeBox(v));
			// Strict comparisons mean that a segment running along or touching a grown box's edge
			// does not count, so the snapped box lines stay usable as grid lines; the ends of e
			// are skipped so a path can leave its own boxes.
			if (v != e.source() && v != e.target() && Math.min(p.x, q.x) < r.getMaxX()
					&& Math.max(p.x, q.x) > r.x && Math.min(p.y, q.y) < r.getMaxY()
					&& Math.max(p.y, q.y) > r.y) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * The number of fixed segments that the segment from p to q crosses or reaches from one side, so a
	 * path that crosses a fixed segment at one of its own points counts once; a path that leaves a
	 * fixed segment it ran along, or shares an end with, does not count.
	 */
	private int crossings(final Point p, final Point q) {
		int count = 0;
		for (final Point[] f : fixedSegments) {
			final double sideOfP = side(f[0], f[1], p);
			// Example: with fixed segment (0,-1)-(0,1) and path (-1,0), (0,0), (1,0), the first
			// step ends on the segment and counts, while the second starts on it (sideOfP is 0)
			// and does not.
			if (side(p, q, f[0]) * side(p, q, f[1]) < 0 && sideOfP != 0
					&& sideOfP != side(f[0], f[1], q)) {
				count++;
			}
		}
		return count;
	}
	
	private static double side(final Point a, final Point b, final Point c) {
		// The sign of the cross product: +1 or -1 for the two sides of the line through a and b,
		// and 0 when c lies on it.
		return Math.signum((b.x - a.x) * (c.y - a.y) - (b.y - a.y) * (c.x - a.x));
	}
	
	private void fix(final List<Point> path) {
		for (int i = 1; i < path.size(); i++) {
			fixedSegments.add(new Point[] {path.get(i - 1), path.get(i)});
		}
	}
	
	/** Writes the path into the graph: its ends as the edge's ports, the points between as bends. */
	private void write(final Edge e, final List<Point> path) {
		final Point s = path.get(0);
		final Point t = path.get(path.size() - 1);
		final Point sc = graph.getCenter(e.source());
		final Point tc = graph.getCenter(e.target());
		// Ports are stored relative to the end nodes' centers, while the path holds absolute
		// points.
		graph.getEdgeLayout(e).setSourcePoint(new Point(s.x - sc.x, s.y - sc.y));
		graph.getEdgeLayout(e).setTargetPoint(new Point(t.x - tc.x, t.y - tc.y));
		// A straight two-point path clears all bends, and write's later fix makes the path an
		// obstacle for every edge routed after it.
		graph.setPoints(e, path.size() > 2 ? path.subList(1, path.size() - 1) : new ArrayList<>());
		fix(path);
	}
	
	/** The port p of v; with grid routing on, moved to the nearest grid line inside v's box if any. */
	private Point port(final Node v, final Point p) {
		if (spacing <= 0) {
			return p;
		}
		final Rect r = graph.getNodeBox(v);
		return new Point(portCoordinate(p.x, r.x, r.getMaxX()), portCoordinate(p.y, r.y, r.getMaxY()));
	}
	
	private double portCoordinate(final double value, final double min, final double max) {
		// Example: with spacing 10 and a box spanning x 12 to 28, the value 13 rounds to 10, which
		// is below the box, so one step up gives 20; for a box spanning 12 to 18, 20 overshoots
		// and the unsnapped 13 is kept.
		double g = snap(value, Math::round);
		if (g < min) {
			g += spacing;
		} else if (g > max) {
			g -= spacing;
		}
		return g >= min && g <= max ? g : value;
	}
	
	/** The value put on the grid with the given rounding, or the value itself with grid routing off. */
	private double snap(final double value, final DoubleUnaryOperator rounding) {
		// Example: with spacing 10, 23 floors to 20 and ceils to 30.
		return spacing > 0 ? rounding.applyAsDouble(value / spacing) * spacing : value;
	}
	
	private Rect grow(final Rect r) {
		// Example: a minimum distance of 5 turns box (10, 10, 20, 20) into (5, 5, 30, 30).
		return new Rect(r.x - minDistance, r.y - minDistance, r.width + 2 * minDistance,
				r.height + 2 * minDistance);
	}
}
