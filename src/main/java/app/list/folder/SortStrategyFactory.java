package app.list.folder;

import com.bytedance.ee.bear.list.cache.FolderSortStrategy;

/** Makes the list's sort strategies, and reads the codes that rows keep. */
final class SortStrategyFactory {
    private SortStrategyFactory() {
    }

    /** A strategy that sorts by the given sort type, with the other settings at their defaults. */
    static FolderSortStrategy create(int sortType) {
        return new FolderSortStrategy(sortType, null, false, 0, 0, 0);
    }

    /** The value that a stored code stands for: the code itself. */
    static int fromCode(int code) {
        return code;
    }
}
