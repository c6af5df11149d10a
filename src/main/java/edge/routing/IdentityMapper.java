package edge.routing;

import app.util.DataProviderAdapter;

// Returns its keys for key->value mapping
class IdentityMapper extends DataProviderAdapter {

  private final IdentityMapperOwner s;

  IdentityMapper(IdentityMapperOwner s) {
    this.s = s;
  }

  /**
   * Every key maps to itself, null included.
   */
  public Object get(Object key) {
    return key;
  }

}
