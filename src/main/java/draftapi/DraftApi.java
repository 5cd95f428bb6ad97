package draftapi;

/** The draft store's answers. */
public interface DraftApi {
    /** How saving a draft ended. */
    enum Result {
        SAVED, FAILED
    }
}
