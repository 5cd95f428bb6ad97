package com.ss.android.lark.pb.mails;

import java.util.Map;

// Stand-in for the native client core's protobuf message mails.BatchGetEMLSizeResponse: the size of
// each mail attached as EML, by id.
public final class BatchGetEMLSizeResponse {
    public final Map<String, Long> msize_info;

    public BatchGetEMLSizeResponse(Map<String, Long> sizeInfo) {
        this.msize_info = sizeInfo;
    }
}
