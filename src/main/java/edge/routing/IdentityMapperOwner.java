package edge.routing;

/**
 * Has no members: IdentityMapper keeps it but never calls it.
 */
class IdentityMapperOwner {
}
