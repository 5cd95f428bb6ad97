package shareapi

/**
 * The forward module's API, as the service registry names it: its presence tells that forwarding
 * into chats is on.
 */
interface ShareForwardApi
