/*
 * Emits Unit each time Watchers reports a change, and never completes or fails. Each subscription
 * registers its own listener with Watchers and removes it on dispose.
 */
package app.observable

import com.ss.android.lark.mail.impl.core.Watchers
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.concurrent.atomic.AtomicBoolean
import watcher.LifecycleListener

class WatcherObservable private constructor() : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        val manager = WatcherObserver(observer)
        // onSubscribe comes before register so the subscriber can already dispose; register then
        // undoes the registration.
        observer.onSubscribe(manager)
        manager.register()
    }

    private class WatcherObserver(observer: Observer<in Unit>) : LifecycleListener,
        Disposable {
        private val downstream = observer
        private val disposed = AtomicBoolean()

        override fun dispose() {
            // compareAndSet makes repeated or concurrent dispose calls unregister only once.
            if (disposed.compareAndSet(false, true)) {
                Watchers.unregister(this)
            }
        }

        fun register() {
            Watchers.register(this)
            // Disposed before or during registration: remove the listener again.
            if (disposed.get()) {
                Watchers.unregister(this)
            }
        }

        override fun isDisposed(): Boolean {
            return disposed.get()
        }

        override fun onChanged() {
            // Changes reported after dispose, such as before unregistering takes effect, are
            // dropped.
            if (!isDisposed()) {
                downstream.onNext(Unit)
            }
        }

    }

    companion object {
        fun create(): WatcherObservable {
            return WatcherObservable()
        }
    }
}
