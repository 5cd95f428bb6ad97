package chain;

/** The outcome of one step of a {@link DraftChain}, or of sending the draft that passed it. */
public class ChainResult {
    private final String step;
    private final boolean passed;

    public ChainResult(String step, boolean passed) {
        this.step = step;
        this.passed = passed;
    }

    public String getStep() {
        return step;
    }

    public boolean isPassed() {
        return passed;
    }
}
