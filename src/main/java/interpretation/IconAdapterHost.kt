package interpretation

/**
 * What the settings view's icons ask of their host.
 */
interface IconAdapterHost
