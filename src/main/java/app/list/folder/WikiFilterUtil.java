/*
 * Returns true only when the strategy is non-null and its filter type equals the wiki type.
 */
package app.list.folder;

import com.bytedance.ee.bear.list.cache.FolderSortStrategy;
import com.bytedance.ee.bear.list.sort.FilterType;

public final class WikiFilterUtil {

    public static boolean isWikiFilter(FolderListCallback callback, FolderSortStrategy filter) {
        return filter != null && filter.getFilterType() == FilterType.WIKI.getType();
    }
}
