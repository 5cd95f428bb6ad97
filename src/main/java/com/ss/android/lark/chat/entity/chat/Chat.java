package com.ss.android.lark.chat.entity.chat;

import com.ss.android.lark.chat.export.entity.chat.OpenChat;

/**
 * A chat as the app shows it: a one-to-one (P2P) chat, a group or a topic group, with its settings
 * and the login user's place in it. Parsed from the native core's chat by ChatParser.
 */
public class Chat implements OpenChat {
    public enum Type { P2P, GROUP, TOPIC_GROUP }

    public enum ChatMode { UNKNOWN, DEFAULT, THREAD }

    /** Who may post: everyone, only the owner and admins, or only the whitelist. */
    public enum PostType { ANYONE, ONLY_ADMIN, WHITE_LIST }

    public enum AddMemberPermission { ALL_MEMBERS, ONLY_OWNER }

    public enum ShareCardPermission { ALLOWED, NOT_ALLOWED }

    public enum TopNoticePermissionSetting { ALL_MEMBERS, ONLY_OWNER }

    public enum ChatPinPermissionSetting { ALL_MEMBERS, ONLY_OWNER }

    public enum ChatTabPermissionSetting { ALL_MEMBERS, ONLY_OWNER }

    private final String id;
    private final Type type;
    public ChatMode chatMode = ChatMode.DEFAULT;
    public String name;
    public String description;
    public String topic;
    public String announcement;
    public String avatarKey;
    /** The key of the chat's background image (its wallpaper), or null. */
    public String backgroundKey;
    public String ownerId;
    /** The other member of a P2P chat, as seen by the login user. */
    public String p2pChatterId;
    public int userCount;
    public long createTime;
    public int lastMessagePosition = -1;
    public PostType postType = PostType.ANYONE;
    public AddMemberPermission addMemberPermission = AddMemberPermission.ALL_MEMBERS;
    public ShareCardPermission shareCardPermission = ShareCardPermission.ALLOWED;
    public TopNoticePermissionSetting topNoticePermission = TopNoticePermissionSetting.ALL_MEMBERS;
    public ChatPinPermissionSetting chatPinPermission = ChatPinPermissionSetting.ALL_MEMBERS;
    public ChatTabPermissionSetting chatTabPermission = ChatTabPermissionSetting.ALL_MEMBERS;
    public boolean joinNeedApply;
    public boolean frozen;
    public boolean dissolved;
    /** Whether the login user is a member, and an admin. */
    public boolean member;
    public boolean admin;
    /** Whether the login user may post in it, by its post type. */
    public boolean canPost;
    /** Who may post when the post type is WHITE_LIST, besides the owner and admins. */
    public java.util.List<String> postWhiteList = java.util.Collections.emptyList();
    public ChatOptionInfo chatOptionInfo;

    public Chat(String id, Type type) {
        this.id = id;
        this.type = type;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public Type getType() {
        return type;
    }

    public ChatMode getChatMode() {
        return chatMode;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public int getUserCount() {
        return userCount;
    }

    public boolean isGroup() {
        return type != Type.P2P;
    }

    public boolean isP2PChat() {
        return type == Type.P2P;
    }

    public boolean isThread() {
        return type == Type.TOPIC_GROUP || chatMode == ChatMode.THREAD;
    }

    /** A P2P chat of the user with itself. */
    public boolean isSoloChat() {
        return isP2PChat() && p2pChatterId == null;
    }

    public boolean isMember() {
        return member;
    }

    public ChatOptionInfo getChatOptionInfo() {
        return chatOptionInfo;
    }

    public void setChatOptionInfo(ChatOptionInfo chatOptionInfo) {
        this.chatOptionInfo = chatOptionInfo;
    }
}
