package com.ss.android.lark.chat.entity.chatter;

import com.ss.android.lark.chat.export.entity.chatter.OpenChatter;

/**
 * A user or a bot, parsed from the native core's chatter by ChatterParser.
 */
public class Chatter implements OpenChatter {
    public enum ChatterType { USER, BOT }

    private final String id;
    public String name;
    public String namePinyin;
    public String alias;
    public ChatterType type = ChatterType.USER;
    public String avatarKey;
    public String tenantId;

    public Chatter(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getNamePinyin() {
        return namePinyin != null ? namePinyin : name;
    }

    public ChatterType getType() {
        return type;
    }

    public boolean isBot() {
        return type == ChatterType.BOT;
    }
}
