/*
 * Holds only the key under which a graph's compaction context is read; the private constructor
 * keeps the class from being instantiated.
 */
package app.layout.hierarchic.ordering;

/**
 * Keys of the data providers that the layer ordering reads from a graph.
 */
public final class OrderingKeys {
   /** Graph key: the provider whose value for the graph is its {@link CompactionContext}. */
   public static final Object COMPACTION_CONTEXT_KEY = "app.layout.hierarchic.ordering.OrderingKeys.COMPACTION_CONTEXT_KEY";

   private OrderingKeys() {
   }
}
