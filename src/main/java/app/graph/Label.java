/*
 * Holds a label's placed box and the model parameter it was computed from; subclasses add the
 * model.
 */
package app.graph;

import app.geom.OrientedBox;

/**
 * A label of a layout graph: its box and the parameter that its label model derives the box from.
 */
public abstract class Label {
   private final OrientedBox box;
   /**
    * Unlike the box, this can be replaced, and setting a new parameter does not move the stored
    * box.
    */
   private Object modelParameter;

   protected Label(OrientedBox box, Object modelParameter) {
      this.box = box;
      this.modelParameter = modelParameter;
   }
   /** The box of the label where it is placed now. */
   public OrientedBox getOrientedBox() {
      return box;
   }
   public Object getModelParameter() {
      return modelParameter;
   }
   public void setModelParameter(Object modelParameter) {
      this.modelParameter = modelParameter;
   }
}
