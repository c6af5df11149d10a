package edge.routing;

import app.util.DataProviderAdapter;

// Returns its keys for key->value mapping
class IdentityMapper extends DataProviderAdapter {

  private final IdentityMapperOwner owner;

  IdentityMapper(IdentityMapperOwner owner) {
    this.owner = owner;
  }

  /**
   * Every key maps to itself, null included.
   */
  public Object get(Object key) {
    return key;
  }

}
