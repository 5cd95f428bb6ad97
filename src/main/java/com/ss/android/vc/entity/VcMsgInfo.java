package com.ss.android.vc.entity;

/**
 * A message that the server asks the meeting screen to show at its top, as a tip or a toast.
 */
public class VcMsgInfo {
    public enum Type {
        TIPS, TOAST
    }

    private final Type type;
    private final String message;

    public VcMsgInfo(Type type, String message) {
        this.type = type;
        this.message = message;
    }

    public Type getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
