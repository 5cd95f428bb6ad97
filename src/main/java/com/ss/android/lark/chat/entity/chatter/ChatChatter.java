package com.ss.android.lark.chat.entity.chatter;

/**
 * A chatter as a member of one chat: its role there and its nickname in it.
 */
public class ChatChatter extends Chatter {
    public enum Role { MEMBER, ADMIN, OWNER }

    public final String chatId;
    public Role role = Role.MEMBER;
    public String nickname;

    public ChatChatter(String id, String name, String chatId) {
        super(id, name);
        this.chatId = chatId;
    }

    public Role getRole() {
        return role;
    }

    public String getNickname() {
        return nickname;
    }
}
