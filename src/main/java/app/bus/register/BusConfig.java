/*
 * Carries a business id and listener and payload lists for one bus registration, built through the
 * nested Builder, which checks the id only when build is called.
 */
package app.bus.register;

import java.util.ArrayList;
import java.util.List;

public class BusConfig {

    public final long bizId;

    final List<busapi.IconAdapterHost> listeners;

    final List<Object> payloads;

    public BusConfig(Builder builder) {
        this.bizId = builder.bizId;
        // The lists are assigned by reference, so listeners added to the builder after build also
        // appear in the config.
        this.listeners = builder.listeners;
        this.payloads = builder.payloads;
    }

    public static class Builder {

        private final long bizId;

        private final List<busapi.IconAdapterHost> listeners;

        private final List<Object> payloads;

        public BusConfig build() {
            // Only negative ids fail here; zero and one both pass, and GlobalBus.register turns id
            // 1 away itself.
            if (this.bizId < 0L) {
                throw new IllegalArgumentException("bizId < 0");
            }
            return new BusConfig(this);
        }

        public Builder(long id) {
            this.listeners = new ArrayList<>();
            this.payloads = new ArrayList<>();
            this.bizId = id;
        }

        public Builder addListener(busapi.IconAdapterHost listener) {
            this.listeners.add(listener);
            return this;
        }
    }
}
