/*
 * Implements DataProvider with get, getInt and getBool all throwing UnsupportedOperationException,
 * so a subclass answers only the getters it overrides.
 */
package app.util;

import app.base.DataProvider;

/**
 * Base for data providers that answer only some kinds of values: every getter that a subclass
 * does not override refuses the call.
 */
public abstract class DataProviderAdapter implements DataProvider {
   public Object get(Object key) {
      throw new UnsupportedOperationException();
   }
   public int getInt(Object key) {
      throw new UnsupportedOperationException();
   }
   public boolean getBool(Object key) {
      throw new UnsupportedOperationException();
   }
}
