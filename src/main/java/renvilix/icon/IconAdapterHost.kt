package renvilix.icon

/** The toolbar of a card host. */
interface IconAdapterHost
