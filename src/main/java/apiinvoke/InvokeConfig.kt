package apiinvoke

/**
 * How a hooked framework call is described: whether it is static, its JVM descriptor and its id.
 */
class InvokeConfig(val isStatic: Boolean, val descriptor: String, val hash: String)
