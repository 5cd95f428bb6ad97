package com.ss.android.lark.mail.impl.entity;

/** A mail attached as an EML file: the mail it is, and the name it shows. */
public class EmlFileInfo {
    private final String emlSource;
    private String name;

    public EmlFileInfo(String emlSource) {
        this.emlSource = emlSource;
    }

    public String getEmlSource() {
        return emlSource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
