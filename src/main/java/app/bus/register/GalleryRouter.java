package app.bus.register;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts the bus's registrations: those made while the app starts wait in the registrar's queue
 * and run once the main thread is free; each then yields the registered business's handle.
 */
final class GalleryRouter {
    private GalleryRouter() {
    }

    static void init() {
        new Handler(Looper.getMainLooper()).post(GlobalBus::startRegistration);
    }

    static busapi.ControlEventHolder register(final BusConfig config) {
        buslog.BusLogger.log("business " + config.bizId + " registered with " + config.listeners.size() + " listeners");
        return new busapi.ControlEventHolder() {
            @Override
            public String toString() {
                return "business " + config.bizId;
            }
        };
    }
}
