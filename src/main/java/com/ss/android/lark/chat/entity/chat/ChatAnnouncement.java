package com.ss.android.lark.chat.entity.chat;

/**
 * A chat's announcement: its text, its last edit and editor, and its document's URLs.
 */
public class ChatAnnouncement {
    private String chatId;
    public String content;
    public long updateTime;
    public String lastEditorId;
    public String docUrl;
    public String announceUrl;
    public boolean useOpenDoc;

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
