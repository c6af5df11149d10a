/*
 * Extends the grid settings with a single crossing cost, which starts at 5, the same as the edge
 * crossing cost of the orthogonal pattern settings.
 */
package graph.routing.settings;

/**
 * The orthogonal shortest-path strategy: a least-cost path on a grid around the node boxes, where
 * each crossing of another edge costs the crossing cost.
 */
public class ShortestPathSettings extends RoutingGridSettings {
	private double crossingCost = 5;
	
	public double getCrossingCost() {
		return crossingCost;
	}
	
	public void setCrossingCost(final double crossingCost) {
		this.crossingCost = crossingCost;
	}
}
