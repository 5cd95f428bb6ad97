package com.bytedance.lark.pb.space.drive.v1;

// Stand-in for the native client core's protobuf message space.drive.v1.PushDownloadCallback: the
// states a download reports.
public final class PushDownloadCallback {
    public enum Status {
        INFLIGHT(1), SUCCESS(2), FAILED(3);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
