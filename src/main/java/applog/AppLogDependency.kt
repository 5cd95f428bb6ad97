package applog

/** What a docs list's fetch reports its tracking through. */
interface AppLogDependency
