package nd0

/** The permission a collaborator is given. */
class Permission
