package com.ss.android.lark.chat.entity.message;

import com.ss.android.lark.chat.export.entity.message.Content;

/**
 * A message in a chat, parsed from the native core's message: who sent it where, at which
 * position, and its content.
 */
public class Message {
    public enum Type { TEXT, POST, IMAGE, FILE, AUDIO, MEDIA, STICKER, MERGE_FORWARD, LOCATION, PROFILE, SYSTEM, UNKNOWN, VOTE }

    /** Whether a message still stands, or was deleted or recalled. */
    public enum Status { NORMAL, DELETED, RECALLED }

    /** Where a message came from: a user, or a bot or app that sent it. */
    public enum SourceType { USER, BOT, APP }

    /** Who recalled a message: its sender, an owner or an admin. */
    public enum RecallerIdentity { SENDER, OWNER, ADMINISTRATOR }

    private final String id;
    private final String chatId;
    private final String fromId;
    private final Type type;
    private Content content;
    public int position;
    public long createTime;
    public SendStatus sendStatus = SendStatus.SUCCESS;
    public boolean recalled;
    public boolean secret;

    public Message(String id, String chatId, String fromId, Type type, Content content) {
        this.id = id;
        this.chatId = chatId;
        this.fromId = fromId;
        this.type = type;
        this.content = content;
    }

    /** An empty message, of no chat. */
    public Message() {
        this("", "", "", Type.UNKNOWN, null);
    }

    /** Whether [other] is this message as it is shown: its id, content, position and state. */
    public boolean isContentSame(Message other) {
        return other != null && id.equals(other.id) && java.util.Objects.equals(content, other.content) && position == other.position
                && recalled == other.recalled && sendStatus == other.sendStatus;
    }

    public String getId() {
        return id;
    }

    public String getChatId() {
        return chatId;
    }

    public String getFromId() {
        return fromId;
    }

    public Type getType() {
        return type;
    }

    @SuppressWarnings("unchecked")
    public <T extends Content> T getContent() {
        return (T) content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    /**
     * A new message to send: its chat, type and text (or the key of its image or file).
     */
    public static class MessageCreateParams {
        public final String chatId;
        public final Type type;
        public final String content;

        public MessageCreateParams(String chatId, Type type, String content) {
            this.chatId = chatId;
            this.type = type;
            this.content = content;
        }
    }
}
