package meeting.events

import java.util.concurrent.ConcurrentHashMap

/**
 * The services of one meeting, by their keys: a module registers its service, others find it.
 */
class ServiceRegistry {
    private val services = ConcurrentHashMap<String, Any>()

    fun register(key: String, service: Any) {
        services[key] = service
    }

    fun getService(key: String): Any? = services[key]
}
