package hc0

/** The tracking a share dialog reports through. */
interface AppLogDependency
