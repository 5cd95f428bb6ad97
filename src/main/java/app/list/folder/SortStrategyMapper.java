/*
 * Contract for mapping sort-type ints, deriving ids from strategies, and parsing strategy strings.
 */
package app.list.folder;

import com.bytedance.ee.bear.list.cache.FolderSortStrategy;

public interface SortStrategyMapper {

    int mapSortType(int sortType);

    long getSortId(FolderSortStrategy strategy);

    FolderSortStrategy parseSortStrategy(String rawConfig);
}
