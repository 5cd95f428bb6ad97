/*
 * Callback that receives ArrayList<Document> batches through two methods and returns a
 * FolderSortStrategy, the type WikiFilterUtil tests for the wiki filter.
 */
package app.list.folder;

import com.bytedance.ee.bear.list.cache.FolderSortStrategy;
import com.bytedance.ee.bear.list.dto.Document;

import java.util.ArrayList;

public interface FolderListCallback {

    void showDocuments(ArrayList<Document> docs);

    void appendDocuments(ArrayList<Document> docs);

    FolderSortStrategy getFilter();
}
