package com.ss.android.lark.mail.impl.entity;

/** A file on the device and the name to show it under. */
public class FileInfo {
    private final String path;
    private final String name;

    public FileInfo(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
