package sdkapi

/**
 * The IM SDK's settings API.
 */
interface SdkSettingsApi
