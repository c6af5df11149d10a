/*
 * Adds four cost weights to the grid settings it inherits. With the defaults, crossing a node box
 * costs as much as 50 bends and crossing another edge as much as 5 bends.
 */
package graph.routing.settings;

/**
 * The orthogonal pattern strategy: each edge takes the cheapest of a few simple orthogonal shapes,
 * priced by its bends, its crossings of other edges and of node boxes, plus an additional cost.
 */
public class OrthogonalPatternSettings extends RoutingGridSettings {
	private double bendCost = 1;
	private double edgeCrossingCost = 5;
	private double nodeCrossingCost = 50;
	/**
	 * Starts at 0, so unless it is set it adds nothing to the price of a shape.
	 */
	private double additionalCost;
	
	public double getBendCost() {
		return bendCost;
	}
	
	public void setBendCost(final double bendCost) {
		this.bendCost = bendCost;
	}
	
	public double getEdgeCrossingCost() {
		return edgeCrossingCost;
	}
	
	public void setEdgeCrossingCost(final double edgeCrossingCost) {
		this.edgeCrossingCost = edgeCrossingCost;
	}
	
	public double getNodeCrossingCost() {
		return nodeCrossingCost;
	}
	
	public void setNodeCrossingCost(final double nodeCrossingCost) {
		this.nodeCrossingCost = nodeCrossingCost;
	}
	
	public double getAdditionalCost() {
		return additionalCost;
	}
	
	public void setAdditionalCost(final double additionalCost) {
		this.additionalCost = additionalCost;
	}
}
