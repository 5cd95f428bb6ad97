package com.ss.android.lark.search.dto.info;

/** One search result: who or what it is, its title and sub-title, its avatar and type. */
public class SearchBaseInfo {
    private String id;
    private int type;
    private String title;
    private String subTitle;
    private String avatarKey;
    private boolean crossTenant;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getAvatarKey() {
        return avatarKey;
    }

    public void setAvatarKey(String avatarKey) {
        this.avatarKey = avatarKey;
    }

    /** The result belongs to another tenant. */
    public boolean getCrossTenant() {
        return crossTenant;
    }

    public void setCrossTenant(boolean crossTenant) {
        this.crossTenant = crossTenant;
    }
}
