/*
 * Shares a stop flag between a caller and an algorithm through a graph data provider:
 * createForGraph registers the handler, forGraph fetches it, stop sets the flag and shouldStop
 * reads it.
 */
package app.algo;

import app.base.DataProvider;
import app.base.Graph;
import app.util.DataProviderAdapter;

/**
 * Lets a caller ask a running algorithm to stop. A caller attaches a handler to the graph; the
 * algorithm asks {@link #forGraph(Graph)} for it and checks {@link #shouldStop()} between steps.
 */
public class AbortHandler {
   /** Graph key of the data provider that holds the attached handler. */
   public static final Object ABORT_HANDLER_KEY = "app.algo.AbortHandler.ABORT_HANDLER_KEY";
   /**
    * volatile so a stop() on one thread is seen by an algorithm polling shouldStop() on another.
    */
   private volatile boolean stopRequested;

   /** Attaches a new handler to the graph and returns it. */
   public static AbortHandler createForGraph(Graph graph) {
      final AbortHandler handler = new AbortHandler();
      // The provider ignores its key and hands back the same handler for any element.
      graph.addDataProvider(ABORT_HANDLER_KEY, new DataProviderAdapter() {
         public Object get(Object key) {
            return handler;
         }
      });
      return handler;
   }
   /** The handler attached to the graph, or one that never stops. */
   public static AbortHandler forGraph(Graph graph) {
      DataProvider dp = graph.getDataProvider(ABORT_HANDLER_KEY);
      // With no provider under the key, each call returns a fresh handler that nobody else holds,
      // so its flag stays false.
      return dp == null ? new AbortHandler() : (AbortHandler)dp.get(graph);
   }
   /** Asks the algorithm that uses this handler to stop. */
   public void stop() {
      stopRequested = true;
   }
   /** Whether a stop was asked for. */
   public boolean shouldStop() {
      return stopRequested;
   }
}
