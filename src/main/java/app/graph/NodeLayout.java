/*
 * Holds a node's corner and size as plain mutable values; LayoutGraph hands out this object
 * itself, so its setters change the stored layout.
 */
package app.graph;

/**
 * The box of a node: its upper left corner and its size.
 */
public class NodeLayout {
   private double x;
   private double y;
   /**
    * New nodes are 30 by 30 until setSize is called.
    */
   private double width = 30;
   private double height = 30;

   public double getX() {
      return x;
   }
   public double getY() {
      return y;
   }
   public double getWidth() {
      return width;
   }
   public double getHeight() {
      return height;
   }
   public void setLocation(double x, double y) {
      this.x = x;
      this.y = y;
   }
   public void setSize(double width, double height) {
      this.width = width;
      this.height = height;
   }
}
