package app.routing;

import edge.routing.EdgeProperties;
import graph.options.LayoutOptionKeys;
import graph.options.LayoutOptionValues;
import graph.options.OptionDependency;
import graph.options.OptionGroup;
import graph.options.OptionItem;
import graph.routing.settings.EdgeRoutingContext;
import graph.routing.settings.OrthogonalPatternSettings;
import graph.routing.settings.RoutingGridSettings;
import graph.routing.settings.ShortestPathSettings;

/**
 * An edge router with a choice of orthogonal pattern or orthogonal shortest-path finding. Its
 * option defaults come from the current routing strategy, and a scope listener limits the routed
 * edges for the length of a run.
 */
public class ChannelEdgeRouter extends AbstractEdgeRouter {
	
	/** The algorithm key. */
	protected static final String CHANNEL_ROUTER_KEY = "CHANNEL_EDGE_ROUTER";
	
	/** The layout options default group key. */
	protected static final String LAYOUT_OPTIONS_KEY = "LAYOUT_OPTIONS";
	
	/** The pathfinder key. */
	protected static final String PATHFINDER_KEY = "PATHFINDER";
	
	/** The pathfinder key for the orthogonal pattern based algorithm. */
	protected static final String ORTHOGONAL_PATTERN_FINDER_KEY
			= "ORTHOGONAL_PATTERN_PATH_FINDER";
	
	/** The pathfinder key for the orthogonal shortest path algorithm. */
	protected static final String ORTHOGONAL_SHORTEST_PATH_FINDER_KEY
			= "ORTHOGONAL_SHORTESTPATH_PATH_FINDER";
	
	/** The scope key. */
	protected static final String SCOPE_KEY = "SCOPE";
	
	/** The value for all edges of the diagram. */
	protected static final String SCOPE_ALL_EDGES_VALUE = "SCOPE_ALL_EDGES";
	
	/** The value for all selected edges. */
	protected static final String SCOPE_SELECTED_EDGES_VALUE = "SCOPE_SELECTED_EDGES";
	
	/** The value for all edges at selected nodes. */
	protected static final String SCOPE_SELECTED_NODES_VALUE = "SCOPE_AT_SELECTED_NODES";
	
	/** The minimum distance key. */
	protected static final String MINIMUM_DISTANCE_KEY = "MINIMUM_DISTANCE";
	
	/** The activate grid routing key. */
	protected static final String ACTIVATE_GRID_ROUTING_KEY = "ACTIVATE_GRID_ROUTING";
	
	/** The grid spacing key. */
	protected static final String GRID_SPACING_KEY = "GRID_SPACING";
	
	/** The cost key. */
	protected static final String COST_GROUP_KEY = "COST";
	
	/** The bend cost factor key. */
	protected static final String BEND_COST_FACTOR_KEY = "BEND_COST_FACTOR";
	
	/** The edge crossing cost key. */
	protected static final String EDGE_CROSSING_COST_KEY = "EDGE_CROSSING_COST";
	
	/** The node crossing cost key. */
	protected static final String NODE_CROSSING_COST_KEY = "NODE_CROSSING_COST";
	
	/** Tells whether the scope listener was registered by this router. */
	private boolean listenerAttached;
	/**
	 * The router is enabled as soon as it is constructed.
	 */
	public ChannelEdgeRouter() {
		super(CHANNEL_ROUTER_KEY);
		setEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected LayoutOptionValues buildOptions() {
		// default values come from the current edge routing settings
		final LayoutOptionValues result = new LayoutOptionValues(getName());
		final OptionDependency optionDependency
				= new OptionDependency(result);
		double minDistance, gridSpacing,
				bendCostFactor, edgeCrossingCost, nodeCrossingCost;
		boolean activateGridRouting;
		final EdgeRoutingContext ctx = new EdgeRoutingContext();
		if (ctx.getStrategy() instanceof OrthogonalPatternSettings) {
			final OrthogonalPatternSettings settings
					= (OrthogonalPatternSettings) ctx.getStrategy();
			minDistance = settings.getMinimumDistance();
			activateGridRouting = settings.isGridRoutingEnabled();
			gridSpacing = settings.getGridSpacing();
			bendCostFactor = settings.getBendCost();
			edgeCrossingCost = settings.getEdgeCrossingCost();
			nodeCrossingCost = settings.getNodeCrossingCost();
		} else if (ctx.getStrategy() instanceof ShortestPathSettings) {
			final ShortestPathSettings settings
					= (ShortestPathSettings) ctx.getStrategy();
			minDistance = settings.getMinimumDistance();
			activateGridRouting = settings.isGridRoutingEnabled();
			gridSpacing = settings.getGridSpacing();
			// Costs are not read from the shortest-path settings. They take fixed defaults: bend
			// 1.0, edge crossing 5.0, node crossing 50.0.
			bendCostFactor = 1.0;
			edgeCrossingCost = 5.0;
			nodeCrossingCost = 50.0;
		} else {
			// Fallback when the current strategy is neither kind. Note that the node crossing cost
			// here is 20.0, not 50.0.
			minDistance = 10.0d;
			activateGridRouting = true;
			gridSpacing = 20;
			bendCostFactor = 1.0;
			edgeCrossingCost = 5.0;
			nodeCrossingCost = 20.0;
		}
		
		// This flag selects both the default pathfinder and whether the minimum-distance bound is
		// applied.
		final boolean defaultShortestPath
				= ctx.getStrategy() instanceof ShortestPathSettings;
		
		/* pathfinder settings */
		final OptionGroup pathFinderSettings = new OptionGroup();
		pathFinderSettings.setAttribute("OptionGroup.title",  //$NON-NLS-1$
			LAYOUT_OPTIONS_KEY);
		
		final OptionItem pathFinder = pathFinderSettings.addItem(result.addEnum(
				PATHFINDER_KEY,
				new String[] {
						ORTHOGONAL_PATTERN_FINDER_KEY,
						ORTHOGONAL_SHORTEST_PATH_FINDER_KEY,
				},
				defaultShortestPath ? 1 : 0));
		
		pathFinderSettings.addItem(result.addEnum(
				SCOPE_KEY,
				new String[] {
						SCOPE_ALL_EDGES_VALUE,
						SCOPE_SELECTED_EDGES_VALUE,
						SCOPE_SELECTED_NODES_VALUE,
				},
				0));
		
		/* This is common to all algorithms */
		final OptionItem minimumDistance = pathFinderSettings.addItem(result.addDouble(MINIMUM_DISTANCE_KEY,
				minDistance));
		
		// The minimum value of 4.0 is set only when the current strategy is shortest path. Under
		// the pattern finder the distance has no lower bound here.
		if (defaultShortestPath) {
			minimumDistance.setAttribute(
					LayoutOptionKeys.MIN_VALUE,
					new Double(4.0));
		}
		
		final OptionItem activateGridRoutingItem = pathFinderSettings.addItem(result.addBool(ACTIVATE_GRID_ROUTING_KEY,
				activateGridRouting));
		final OptionItem gridSpacingItem = pathFinderSettings.addItem(result.addDouble(GRID_SPACING_KEY,
				gridSpacing));
		gridSpacingItem.setAttribute(
				LayoutOptionKeys.MIN_VALUE,
				new Double( 2.0d));
		// Grid spacing is editable only while grid routing is switched on.
		optionDependency.addDependency(
				activateGridRoutingItem,
				Boolean.TRUE,
				gridSpacingItem);
		
		
		/* cost specific options */
		final OptionGroup costSettings = new OptionGroup();
		costSettings.setAttribute("OptionGroup.title",  //$NON-NLS-1$
				COST_GROUP_KEY);
		
		final OptionItem bendCostFactorItem = costSettings.addItem(result.addDouble(BEND_COST_FACTOR_KEY,
				bendCostFactor));
		
		final OptionItem edgeCrossingCostItem = costSettings.addItem(result.addDouble(EDGE_CROSSING_COST_KEY ,
				edgeCrossingCost));
		
		final OptionItem nodeCrossingCostItem = costSettings.addItem(result.addDouble(NODE_CROSSING_COST_KEY,
				nodeCrossingCost));
		
		// The bend and node crossing cost options depend on the pattern finder being selected,
		// because only configurePattern reads them. Both finders read the edge crossing cost.
		optionDependency.addDependency(
				pathFinder,
				ORTHOGONAL_PATTERN_FINDER_KEY,
				bendCostFactorItem);
		
		optionDependency.addDependency(
				pathFinder,
				ORTHOGONAL_PATTERN_FINDER_KEY,
				nodeCrossingCostItem);
		
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void doRoute() {
		// create the routing context
		final EdgeRoutingContext ctx = new EdgeRoutingContext();
		
		// apply the current options to the routing context
		final LayoutOptionValues options = getOptions();
		// The options are applied to a fresh context on every run, so settings from earlier runs
		// never carry over.
		configureContext(ctx, options);
		
		final EdgeProperties edgeProperties = getEdgeProperties();
		
		// add edge listener based on scope
		attachScopeListener(
				edgeProperties,
				options);
		
		// The finally block removes the scope listener even if routing throws, so the next run can
		// register its own listener.
		try { 
			runRouter(ctx);
		} finally {
			detachScopeListener(
					edgeProperties,
					options);
		}
	}
	
	/**
	 * Registers a scope listener for the edges based on the set
	 * {@link ChannelEdgeRouter#SCOPE_KEY}. Nothing is added if a listener is already registered.
	 * @param edgeProperties the properties for all edges
	 * @param options the current layout options
	 */
	protected void attachScopeListener(final EdgeProperties edgeProperties,
			final LayoutOptionValues options) {
		// The assignment records whether no listener was registered under the affected-edges key.
		// Only then is one added, and only then will detachScopeListener remove it, so a listener
		// registered elsewhere is neither replaced nor removed.
		if (listenerAttached  = edgeProperties.getListener(EdgeRoutingContext.AFFECTED_EDGES_KEY) == null) {
			// Any scope value other than all edges or selected edges falls through to the
			// selected-nodes listener.
			if (options.get(SCOPE_KEY).equals(SCOPE_ALL_EDGES_VALUE)) {
				edgeProperties.setListener(EdgeRoutingContext.AFFECTED_EDGES_KEY,
						new AllEdgesScopeListener(this));
			} else if (options.get(SCOPE_KEY).equals(SCOPE_SELECTED_EDGES_VALUE)) {
				edgeProperties.setListener(EdgeRoutingContext.AFFECTED_EDGES_KEY,
						new SelectedEdgesScopeListener(
								this,
								edgeProperties));
			} else {
				edgeProperties.setListener(EdgeRoutingContext.AFFECTED_EDGES_KEY,
						new SelectedNodesScopeListener(
								this,
								edgeProperties));
			}
		}
	}
	
	/**
	 * Removes the scope listener from the properties if this router registered it.
	 * @param edgeProperties the properties it removes the listener from
	 * @param options the current layout options
	 */
	protected void detachScopeListener(final EdgeProperties edgeProperties,
			final LayoutOptionValues options) {
		// The flag is cleared before removal, so a second call does nothing.
		if (listenerAttached) {
			listenerAttached = false;
			edgeProperties.removeListener(EdgeRoutingContext.AFFECTED_EDGES_KEY);
		}
	}
	
	/**
	 * Updates the given {@link EdgeRoutingContext} based on the given {@link LayoutOptionValues}.
	 * @param ctx the context which gets changed
	 * @param options the layout options/properties
	 */
	protected void configureContext(final EdgeRoutingContext ctx,
			final LayoutOptionValues options) {
		// set routing algorithm
		if (options.get(PATHFINDER_KEY).equals(
				ORTHOGONAL_PATTERN_FINDER_KEY)) {
			// create new edge pattern based orthogonal layout settings
			final OrthogonalPatternSettings patternSettings
					= new OrthogonalPatternSettings();
			configurePattern(
					patternSettings,
					options);
			ctx.setStrategy(patternSettings);
		} else {
			// create shortest path routing settings
			final ShortestPathSettings shortestPathSettings
					= new ShortestPathSettings();
			configureShortestPath(
					shortestPathSettings,
					options);
			ctx.setStrategy(shortestPathSettings);
		}
		
		// grid settings
		final RoutingGridSettings gridSettings = new RoutingGridSettings();
		// The strategy settings use the same key as the scope listener, so routing is limited to
		// the edges that the listener selects.
		gridSettings.setAffectedEdgesKey(EdgeRoutingContext.AFFECTED_EDGES_KEY);
		gridSettings.setMinimumDistance(options.getDouble(MINIMUM_DISTANCE_KEY));
		gridSettings.setGridRoutingEnabled(options.getBool(ACTIVATE_GRID_ROUTING_KEY));
		gridSettings.setGridSpacing(options.getDouble(GRID_SPACING_KEY));
		
		ctx.setGridSettings(gridSettings);
	}
	
	/**
	 * Updates the given {@link ShortestPathSettings} with respect to the given {@link LayoutOptionValues}.
	 * @param shortestPathSettings the settings which gets updated
	 * @param options the updated values
	 */
	private void configureShortestPath(final ShortestPathSettings shortestPathSettings,
			final LayoutOptionValues options) {
		shortestPathSettings.setAffectedEdgesKey(
				EdgeRoutingContext.AFFECTED_EDGES_KEY);
		// The cast truncates toward zero, so a minimum distance of 10.7 becomes 10.
		shortestPathSettings.setMinimumDistance(
				(int) options.getDouble(MINIMUM_DISTANCE_KEY));
		shortestPathSettings.setGridRoutingEnabled(
				options.getBool(ACTIVATE_GRID_ROUTING_KEY));
		// The grid spacing is truncated the same way, so 2.9 becomes 2.
		shortestPathSettings.setGridSpacing(
				(int) options.getDouble(GRID_SPACING_KEY));
		
		// The shortest-path strategy receives only the edge crossing cost. The bend and node
		// crossing costs are used only by the pattern strategy.
		shortestPathSettings.setCrossingCost(options.getDouble(EDGE_CROSSING_COST_KEY));
	}
	
	/**
	 * Updates the given {@link OrthogonalPatternSettings} with respect to the given {@link LayoutOptionValues}.
	 * @param patternSettings the settings which get updated
	 * @param options the updated values
	 */
	private void configurePattern(final OrthogonalPatternSettings patternSettings,
			final LayoutOptionValues options) {
		patternSettings.setAffectedEdgesKey(
				EdgeRoutingContext.AFFECTED_EDGES_KEY);
		patternSettings.setMinimumDistance(options.getDouble(
				MINIMUM_DISTANCE_KEY));
		patternSettings.setGridRoutingEnabled(
				options.getBool(ACTIVATE_GRID_ROUTING_KEY));
		patternSettings.setGridSpacing(options.getDouble(
				GRID_SPACING_KEY));
		patternSettings.setBendCost(options.getDouble(
				BEND_COST_FACTOR_KEY));
		patternSettings.setEdgeCrossingCost(options.getDouble(
				EDGE_CROSSING_COST_KEY));
		patternSettings.setNodeCrossingCost(options.getDouble(
				NODE_CROSSING_COST_KEY));
		// The additional cost is always reset to zero. No option controls it.
		patternSettings.setAdditionalCost(0.0);
	}
}
