package com.ss.android.lark.pb.mails;

// Stand-in for the native client core's protobuf message mails.CheckStorageLimitResponse: whether the
// user's mail storage is over its limit, and which limit.
public final class CheckStorageLimitResponse {
    public final boolean misOverLimit;
    public final int moverLimitType;

    public CheckStorageLimitResponse(boolean misOverLimit, int moverLimitType) {
        this.misOverLimit = misOverLimit;
        this.moverLimitType = moverLimitType;
    }
}
