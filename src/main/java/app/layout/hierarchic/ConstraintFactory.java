/*
 * Records layer constraints as plain entries, which ConstraintLayerer reads straight from these
 * lists when it assigns layers. Nothing is checked or resolved here, so a missing end or a
 * contradictory cycle only shows up at layering time. Every above, below and same-layer form
 * becomes one or two entries in constraints, while top and bottom ends go to their own lists.
 */
package app.layout.hierarchic;

import app.base.Graph;

import java.util.ArrayList;

/**
 * Collects layer constraints for a graph; a {@link ConstraintLayerer} run on that graph meets them.
 * The ends of a constraint are nodes, or node ids that the graph's
 * {@link app.layout.LayoutKeys#NODE_ID_KEY} provider gives at the time the layers are assigned.
 * Distances count layers. A weighted constraint also pulls its two ends together by its weight.
 */
public class ConstraintFactory {
   /**
    * Kept only so that dispose can remove this factory's provider from the graph.
    */
   private final Graph graph;
   /** Each entry: {upper, lower, minimum distance, weight}: lower lies at least the distance below upper. */
   final ArrayList<Object[]> constraints = new ArrayList<>();
   /**
    * Ends placed in the top layer; the layerer turns each into zero-distance arcs above every
    * layered node, and bottom works the same way mirrored.
    */
   final ArrayList<Object> top = new ArrayList<>();
   final ArrayList<Object> bottom = new ArrayList<>();

   /**
    * Package-private: factories are made through ConstraintLayerer.createConstraintFactory, which
    * also registers them on the graph.
    */
   ConstraintFactory(Graph graph) {
      this.graph = graph;
   }
   /** Places below at least minDistance layers below reference. */
   public void addPlaceBelowConstraint(Object reference, Object below, int minDistance) {
      // Zero weight means the constraint only limits the layering and adds nothing to the sum
      // being minimized.
      addWeightedPlaceBelowConstraint(reference, below, minDistance, 0);
   }
   /** Places above at least minDistance layers above reference. */
   public void addPlaceAboveConstraint(Object reference, Object above, int minDistance) {
      // Swaps the ends: above becomes the upper end and reference the lower.
      addWeightedPlaceBelowConstraint(above, reference, minDistance, 0);
   }
   /** Places above at least one layer above reference. */
   public void addDefaultPlaceAboveConstraint(Object reference, Object above) {
      addPlaceAboveConstraint(reference, above, 1);
   }
   /** Places below at least minDistance layers below reference, pulled towards it by the weight. */
   public void addWeightedPlaceBelowConstraint(Object reference, Object below, int minDistance, int weight) {
      constraints.add(new Object[] {reference, below, minDistance, weight});
   }
   /** Places above at least minDistance layers above reference, pulled towards it by the weight. */
   public void addWeightedPlaceAboveConstraint(Object reference, Object above, int minDistance, int weight) {
      addWeightedPlaceBelowConstraint(above, reference, minDistance, weight);
   }
   /** Places both in one layer. */
   public void addSameLayerConstraint(Object a, Object b) {
      // rank(b) >= rank(a) together with rank(a) >= rank(b) forces the two ranks to be equal.
      addPlaceBelowConstraint(a, b, 0);
      addPlaceBelowConstraint(b, a, 0);
   }
   /** Places the node in the top layer. */
   public void addPlaceAtTopConstraint(Object node) {
      top.add(node);
   }
   /** Places the node in the bottom layer. */
   public void addPlaceAtBottomConstraint(Object node) {
      bottom.add(node);
   }
   /** Takes this factory off its graph: later layerings of the graph no longer see its constraints. */
   public void dispose() {
      // The recorded entries stay in the lists; only the graph's link to this factory is removed.
      graph.removeDataProvider(ConstraintLayerer.FACTORY_KEY);
   }
}
