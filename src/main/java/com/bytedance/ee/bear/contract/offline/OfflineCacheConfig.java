package com.bytedance.ee.bear.contract.offline;

/** The setting of the offline cache: the longest doc data, in characters, that is stored without a report. */
public class OfflineCacheConfig {
    private long single_doc_max_length = 2621440L;

    public long getSingle_doc_max_length() {
        return single_doc_max_length;
    }
}
