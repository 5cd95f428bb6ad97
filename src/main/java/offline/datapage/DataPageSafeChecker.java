/*
 * Tracks, per document and resource key, which write batch is current, so that pages from an older
 * batch are rejected once a newer batch starts arriving. Two static collections are shared by all
 * callers and guarded by the synchronized method: one maps the document key to its current batch
 * number, the other lists batch keys already superseded. A batch's entries are dropped when its
 * last page passes through.
 */
package offline.datapage;

import android.text.TextUtils;

import fx.ResourceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so0.Logger2;

public class DataPageSafeChecker {
    private static final Map<String, String> curBatchNumbers = new HashMap();
    private static List<String> discardList = new ArrayList();

    // Returns true only for pages of a batch that has already been superseded by a newer batch.
    public static synchronized boolean shouldDiscard(ResourceData resourceData) {
        if (resourceData.ignoresBatchCheck()) {
            return false;
        }
        String objToken = resourceData.getObjToken();
        String resKey = resourceData.getResKey();
        String batchNumber = resourceData.getBatchNumber();
        // The parts are joined without a separator; once this key is listed, every later page of
        // that batch counts as stale.
        String batchKey = objToken + resKey + batchNumber;
        if (!TextUtils.isEmpty(batchKey) && discardList.contains(batchKey)) {
            // The last stale page clears the entry, so a batch number stays blocked only until its
            // final page arrives.
            if (resourceData.isLastPage()) {
                discardList.remove(batchKey);
                Logger2.info("DataPageSafeChecker", "Remove discardList batchNumber: " + batchNumber);
            }
            Logger2.info("DataPageSafeChecker", "Contains in discardList.");
            return true;
        }
        String docKey = objToken + resKey;
        String curBatchNumber = batchNumber;
        if (!TextUtils.isEmpty(docKey) && !TextUtils.isEmpty(curBatchNumber) && !curBatchNumbers.keySet().contains(docKey)) {
            curBatchNumbers.put(docKey, curBatchNumber);
            Logger2.info("DataPageSafeChecker", "Put curBatchNumber: " + curBatchNumber);
        } else {
            Map<String, String> map = curBatchNumbers;
            String lastBatchNumber = map.get(docKey);
            if (TextUtils.equals(curBatchNumber, lastBatchNumber)) {
                if (resourceData.isLastPage()) {
                    Logger2.info("DataPageSafeChecker", "Remove writing batchNumber: " + curBatchNumber);
                    map.remove(docKey);
                }
            } else {
                // Example: the map holds batch 1 and a page of batch 2 arrives; docKey+"1" is
                // listed, batch 2 becomes current, and later pages of batch 1 are discarded by the
                // check above.
                discardList.add(docKey + lastBatchNumber);
                map.put(docKey, curBatchNumber);
                Logger2.info("DataPageSafeChecker", "Discard batchNumber: " + lastBatchNumber + " Save batchNumber: " + curBatchNumber);
            }
        }
        return false;
    }
}
