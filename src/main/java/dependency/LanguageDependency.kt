package dependency

/**
 * The host app's language, for the video chat module.
 */
interface LanguageDependency
