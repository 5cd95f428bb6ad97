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

    /** Whether [other] is this chatter as it is shown: its id, names, kind and avatar. */
    public boolean isContentSame(Chatter other) {
        return other != null && id.equals(other.id) && java.util.Objects.equals(name, other.name) && java.util.Objects.equals(alias, other.alias)
                && type == other.type && java.util.Objects.equals(avatarKey, other.avatarKey);
    }
}
