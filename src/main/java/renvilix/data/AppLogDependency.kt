package renvilix.data

/** The client that a card binds to and registers its handlers with. */
interface AppLogDependency
