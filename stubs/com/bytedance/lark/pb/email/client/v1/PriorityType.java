package com.bytedance.lark.pb.email.client.v1;

// Stand-in for the native client core's protobuf enum email.client.v1.PriorityType: a mail's priority.
public enum PriorityType {
    UNKNOWN_PRIORITY(0), HIGH(1), NORMAL(3), LOW(5);

    private final int value;

    PriorityType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
