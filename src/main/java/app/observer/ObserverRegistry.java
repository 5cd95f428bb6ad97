/*
 * Keeps one shared registry of ImObserver objects: getInstance builds it on first use, addObserver
 * appends non-null observers, and forEachObserver hands each one in turn to the caller's consumer.
 */
package app.observer;

import com.ss.android.lark.biz.im.api.ImObserver;
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor;

import java.util.concurrent.CopyOnWriteArrayList;

public class ObserverRegistry {
    private static final Object LOCK = new Object();

    private static volatile ObserverRegistry instance;

    private ObserverRegistry() {
        observers = new CopyOnWriteArrayList<>();
    }

    public static ObserverRegistry getInstance() {
        if (instance == null) {
            synchronized (ObserverRegistry.class) {
                // Rechecked under the lock so that two threads which both saw null still build
                // only one registry.
                if (instance == null) {
                    instance = new ObserverRegistry();
                }
            }
        }
        return instance;
    }

    public void addObserver(ImObserver observer) {
        if (observer == null) {
            return;
        }
        observers.add(observer);
    }

    private CopyOnWriteArrayList<ImObserver> observers;

    public void forEachObserver(RxScheduledExecutor.Consumer<ImObserver> consumer) {
        if (consumer == null) {
            return;
        }
        // The copy-on-write list iterates over a snapshot, so observers added during the loop are
        // not visited.
        for (ImObserver observer : observers) {
            consumer.consume(observer);
        }
    }
}
