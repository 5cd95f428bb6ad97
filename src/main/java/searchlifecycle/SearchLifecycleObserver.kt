package searchlifecycle

/**
 * Hears a search page start and end.
 */
interface SearchLifecycleObserver
