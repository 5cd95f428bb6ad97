package sdkapi

/**
 * The IM SDK's account API.
 */
interface SdkAccountApi
