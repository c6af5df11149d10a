/*
 * Lets an implementation prepare in begin and release in end around each ordering run, while
 * isEnabled gives its answer.
 */
package app.layout.hierarchic.ordering;

/**
 * Tells the layer orderer whether to compact the layers of a grouped graph. The orderer calls
 * {@link #begin()} and then {@link #end()} once on every run.
 */
public interface CompactionContext {
   void begin();

   void end();

   /** Whether the layers are compacted. */
   boolean isEnabled();
}
