package com.ss.android.lark.mail.impl.entity;

/**
 * What an address stands for; the value is what a Parcel carries.
 */
public enum AddressType {
    UNKNOWN(0), USER(1), GROUP(2), ENTERPRISE_MAIL_GROUP(3), SHARED_MAILBOX(4), EXTERNAL(5);

    private final int value;

    AddressType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of a value, UNKNOWN for a value that no type has. */
    public static AddressType fromValue(int value) {
        for (AddressType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
