/*
 * The Class argument fixes the result type, and the lookup may return null.
 */
package chat.window

/**
 * 缺陷点:没法在编译期间检查类型
 */
interface ServiceProvider {
    fun <T> getService(serviceClass: Class<T>): T?
}
