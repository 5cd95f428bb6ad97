package chain;

import com.ss.android.lark.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the checks of a draft before it is sent, in the order they were added: each step either
 * lets the chain go on (proceed) or stops it (abort). A step's source settles once; what it is told
 * after that is ignored.
 */
public final class DraftChain {
    private static final String TAG = "DraftChain";

    public interface DraftSource {
        void proceed();

        void abort();
    }

    public interface Step {
        void run(DraftSource source);
    }

    /** Hears the outcome of each step, then whether the chain was stopped. */
    public interface ChainListener {
        void onResult(ChainResult result);

        void onComplete(boolean isCancel);
    }

    private final List<String> names;
    private final List<Step> steps;
    private final ChainListener listener;

    private DraftChain(Builder builder) {
        names = new ArrayList<>(builder.names);
        steps = new ArrayList<>(builder.steps);
        listener = builder.listener;
    }

    public void start() {
        run(0);
    }

    private void run(int index) {
        if (index == steps.size()) {
            if (listener != null) {
                listener.onComplete(false);
            }
            return;
        }
        steps.get(index).run(new Source(index));
    }

    private final class Source implements DraftSource {
        private final int index;
        private boolean settled;

        Source(int index) {
            this.index = index;
        }

        @Override
        public void proceed() {
            if (settle(true)) {
                run(index + 1);
            }
        }

        @Override
        public void abort() {
            if (settle(false) && listener != null) {
                listener.onComplete(true);
            }
        }

        private boolean settle(boolean passed) {
            if (settled) {
                return false;
            }
            settled = true;
            Log.i(TAG, names.get(index) + (passed ? " passed" : " stopped the chain"));
            if (listener != null) {
                listener.onResult(new ChainResult(names.get(index), passed));
            }
            return true;
        }
    }

    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<Step> steps = new ArrayList<>();
        private ChainListener listener;

        public Builder add(String name, Step step) {
            names.add(name);
            steps.add(step);
            return this;
        }

        public Builder withCallback(ChainListener listener) {
            this.listener = listener;
            return this;
        }

        public DraftChain build() {
            return new DraftChain(this);
        }
    }
}
