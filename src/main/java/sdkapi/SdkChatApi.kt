package sdkapi

/**
 * The IM SDK's chat API.
 */
interface SdkChatApi
