package dependency

/**
 * What the video chat module asks of the host app about its environment.
 */
interface AppEnvDependency
