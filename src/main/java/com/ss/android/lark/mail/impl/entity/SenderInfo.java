package com.ss.android.lark.mail.impl.entity;

/** The sender that a mail is written as: the name shown and the address. */
public class SenderInfo {
    public final String name;
    public final String address;

    public SenderInfo(String name, String address) {
        this.name = name;
        this.address = address;
    }
}
