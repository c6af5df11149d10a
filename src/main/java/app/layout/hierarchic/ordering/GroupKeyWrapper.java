package app.layout.hierarchic.ordering;

import app.base.DataProvider;

/**
 * Stands in for the graph's group provider and answers as it does; without one, no node is a group.
 */
class GroupKeyWrapper implements DataProvider {
   private final DataProvider groups;

   GroupKeyWrapper(LayerOrderer owner, DataProvider groups) {
      this.groups = groups;
   }
   public Object get(Object key) {
      return groups == null ? null : groups.get(key);
   }
   public int getInt(Object key) {
      return groups == null ? 0 : groups.getInt(key);
   }
   public boolean getBool(Object key) {
      return groups != null && groups.getBool(key);
   }
}
