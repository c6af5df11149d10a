/*
 * Wraps a group provider that may be absent, so callers can ask for group flags without a null
 * check.
 */
package app.layout.hierarchic.ordering;

import app.base.DataProvider;
import app.util.DataProviderAdapter;

/**
 * Stands in for the graph's group provider and answers as it does; without one, no node is a group.
 */
class GroupKeyWrapper extends DataProviderAdapter {
   private final DataProvider groups;

   GroupKeyWrapper(LayerOrderer owner, DataProvider groups) {
      this.groups = groups;
   }
   /**
    * Only getBool is overridden; any other lookup is left to DataProviderAdapter.
    */
   public boolean getBool(Object key) {
      return groups != null && groups.getBool(key);
   }
}
