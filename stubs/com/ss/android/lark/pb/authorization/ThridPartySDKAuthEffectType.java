package com.ss.android.lark.pb.authorization;

/**
 * Stand-in for the native client core's protobuf enum of third-party SDKs that an admin may
 * authorize.
 */
public enum ThridPartySDKAuthEffectType {
    AMapSDK(1);

    private final int value;

    ThridPartySDKAuthEffectType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
