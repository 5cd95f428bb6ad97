package searchreporter

/**
 * Where a search report stands.
 */
enum class ReporterState { IDLE, STARTED, PAUSED, FLUSHED }
