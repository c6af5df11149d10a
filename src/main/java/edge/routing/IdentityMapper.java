package edge.routing;

import b.util.FilterBase;

// Returns its keys for key->value mapping
class IdentityMapper extends FilterBase {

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
