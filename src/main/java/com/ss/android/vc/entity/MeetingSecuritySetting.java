package com.ss.android.vc.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Who may join a meeting: anyone, the host's tenant, or only the chats and users named here.
 */
public class MeetingSecuritySetting {
    public enum SecurityLevel {
        PUBLIC, TENANT, CONTACTS_AND_GROUP, ONLY_HOST
    }

    private SecurityLevel securityLevel = SecurityLevel.PUBLIC;
    private final List<String> groupIds = new ArrayList<>();

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    public List<String> getGroupIds() {
        return groupIds;
    }
}
