package renvilix.table

/** How a table lays its records out. */
class IconAdapterHost
