package chatcontext;

/**
 * The context of a chat window's message list, which also tells the list's layout mode.
 */
public interface ListContainer extends container.ListContainer {
    default boolean isThreadMode() {
        return isThread();
    }

    default boolean isThreadDetail() {
        return false;
    }

    /** Compact lists group a sender's messages without repeating the avatar. */
    default boolean isCompactMode() {
        return false;
    }
}
