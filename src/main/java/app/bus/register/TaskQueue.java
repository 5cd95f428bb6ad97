/*
 * Buffers tasks until start, then runs them in insertion order; after that, enqueue runs each task
 * at once on the calling thread. Both methods lock the queue, so only one task runs at a time.
 */
package app.bus.register;

import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TaskQueue {

    private final Deque<Runnable> tasks;

    private final AtomicBoolean running;

    private final int capacity;

    public TaskQueue() {
        this(200);
    }

    public TaskQueue(int cap) {
        this.tasks = new LinkedList<>();
        this.running = new AtomicBoolean(false);
        this.capacity = cap;
    }

    public void enqueue(Runnable runnable) {
        synchronized ( this ) {
            if (this.running.get()) {
                runnable.run();
            } else {

                // Tasks beyond the capacity are dropped
                if (this.tasks.size() < this.capacity) {
                    this.tasks.add(runnable);
                } else {
                    // With the default capacity of 200, the 201st task enqueued before start is
                    // logged and discarded, never run.
                    buslog.BusLogger.log("throw task " + runnable + ", because there are too many tasks in queue");
                }
            }
        }
    }

    /**
     * Sets running and runs the stored tasks in their order.
     */
    public void start() {
        synchronized ( this ) {
            // Set before the drain, so a task that enqueues another while the drain is running has
            // that one run immediately, ahead of the tasks still stored.
            this.running.set(true);
            while (!this.tasks.isEmpty()) {
                this.tasks.poll().run();
            }
        }
    }
}
