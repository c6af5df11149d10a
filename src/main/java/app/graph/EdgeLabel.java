/*
 * An edge label: Label keeps the box and model parameter, and this class adds the label model that
 * maps the parameter to a place along the edge, and the preferred placement.
 */
package app.graph;

import app.geom.OrientedBox;

/**
 * A label of an edge.
 */
public class EdgeLabel extends Label {
   private final EdgeLabelModel model;
   private final PreferredPlacement preferredPlacement;

   public EdgeLabel(OrientedBox box, EdgeLabelModel model, Object modelParameter, PreferredPlacement preferredPlacement) {
      super(box, modelParameter);
      this.model = model;
      this.preferredPlacement = preferredPlacement;
   }
   public EdgeLabelModel getLabelModel() {
      return model;
   }
   public PreferredPlacement getPreferredPlacement() {
      return preferredPlacement;
   }
}
