package forsetiapi

/**
 * The chain layout service under the name its callers use; the registry lists it as IRallavoApi.
 */
typealias RallavoApi = com.ss.android.lark.api.IRallavoApi
