package dependency

/**
 * The host app's settings, for the video chat module.
 */
interface SettingDependency
