package appbrand

/**
 * The gadget settings that the host hands the mini-app runtime.
 */
class GadgetSettings

/**
 * Opens the app links of one kind of open-platform app.
 */
interface AppLinkHandler
