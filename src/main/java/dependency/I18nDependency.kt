package dependency

/**
 * The host app's translations, for the video chat module.
 */
interface I18nDependency
