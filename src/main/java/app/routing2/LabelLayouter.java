/*
 * Runs a new ConnectorRouter on each call: route places every label, and routeWithFilter passes
 * the labels recorded by select through a MapFilter.
 */
package app.routing2;

import app.graph.Label;
import app.layout.LayoutGraph;

import java.util.HashMap;

/**
 * Moves the free labels of a layout graph off the nodes, edge paths and other labels that they
 * overlap. Labels of other models stay where they are.
 */
public class LabelLayouter {
   private final HashMap selected = new HashMap();

   /** Selects the label for {@link #routeWithFilter(LayoutGraph)}. */
   @SuppressWarnings("unchecked")
   public void select(Label label) {
      // Selections accumulate across calls; selecting a label a second time only overwrites its
      // entry.
      selected.put(label, Boolean.TRUE);
   }
   /** Places all labels of the graph. */
   public void route(LayoutGraph graph) {
      new ConnectorRouter().route(graph);
   }
   /** Places only the selected labels; the others are obstacles. */
   public void routeWithFilter(LayoutGraph graph) {
      new ConnectorRouter().routeWithFilter(graph, new MapFilter(this, selected));
   }
}
