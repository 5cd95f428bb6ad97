package dependency

/**
 * The host app's statistics, for the video chat module.
 */
interface StatisticsDependency
