/*
 * Defers each registration: register wraps the config in a pending holder, queues a task that
 * calls GalleryRouter.register and stores the result in that holder, and returns the holder at
 * once. Tasks wait in this registrar's own queue until start releases them.
 */
package app.bus.register;

final class ServiceRegistrar {

    private final TaskQueue queue;

    public ServiceRegistrar() {
        this.queue = new TaskQueue();
    }

    private static final class PendingRegistration2 implements busapi.ControlEventHolder {

        private final BusConfig config;

        private volatile boolean ready = true;

        /**
         * Volatile so that a result set on the thread running the task is seen on other threads;
         * it stays null until that task runs.
         */
        private volatile busapi.ControlEventHolder result;


        public boolean isReady() {
            return ready;
        }

        private PendingRegistration2(BusConfig cfg) {
            this.config = cfg;
        }

        public void setResult(busapi.ControlEventHolder r) {
            this.result = r;
        }
    }

    public busapi.ControlEventHolder register(BusConfig config) {

        final PendingRegistration2 pending = new PendingRegistration2(config);

        this.queue.enqueue(new Runnable() {
            @Override
            public void run() {
                if (!pending.isReady()) {
                    return;
                }
                final busapi.ControlEventHolder result = GalleryRouter.register(config);
                pending.setResult(result);
            }
        });
        // If start has not yet been called, this is returned before the route call has happened.
        return pending;
    }

    void start() {
        this.queue.start();
    }
}
