package ref

import java.lang.ref.WeakReference

/**
 * A weak reference equal to any other that holds the same object, so that a set of them can be
 * searched with a new one.
 */
class WeakRef<T : Any>(referent: T) : WeakReference<T>(referent) {
    private val hash = System.identityHashCode(referent)

    override fun equals(other: Any?): Boolean =
        this === other || other is WeakRef<*> && get().let { it != null && it === other.get() }

    override fun hashCode(): Int = hash
}
