/*
 * Gives callers a tracing API that records nothing. Both start methods ignore their arguments and
 * return one shared tracer. That tracer's child returns the same instance and its end does
 * nothing, so code can chain child calls and call end freely without allocating.
 */
package app.noop;

/**
 * 什么都不做
 */
public final class NoopTracer {

    private static final Tracer NOOP = new NoopTrace();

    public static Tracer start(long time, @SuppressWarnings("unused") String name) {
        return NOOP;
    }

    public static Tracer startAt(long startTime) {
        return NOOP;
    }

    public abstract static class Tracer {

        public abstract Tracer child(
                @SuppressWarnings("unused") String key,
                @SuppressWarnings("unused") Object value
        );

        public abstract void end();

    }

    /**
     * 空的追踪器
     */
    private static class NoopTrace extends Tracer {

        @Override
        public Tracer child(
                @SuppressWarnings("unused") String key,
                @SuppressWarnings("unused") Object value
        ) {
            return this;
        }

        @Override
        public void end() {
        }

    }

}
