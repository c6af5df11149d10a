/*
 * Holds string keys for layout providers; the private constructor means the class is never
 * instantiated.
 */
package app.layout;

/**
 * Keys of the data providers that layout algorithms read from a graph.
 */
public final class LayoutKeys {
   /** Node key: the id by which constraints name the node. */
   public static final Object NODE_ID_KEY = "app.layout.LayoutKeys.NODE_ID_KEY";

   private LayoutKeys() {
   }
}
