/*
 * Chat entry whose natural order puts pinned entries first, then starred ones, then sorts by the
 * chatter's pinyin name. Its other public fields are plain data that the ordering does not read.
 */
package app.chat.model;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;

public class SortableChatter implements Comparable<SortableChatter> {

    public Chatter chatter;
    public String chatId;

    public boolean hidden;
    public boolean pinned;
    public boolean starred;
    public boolean muted;
    public int unreadCount;
    public int rank;
    public Message.Type messageType;

    public SortableChatter(String chatId) {
        this.chatId = chatId;
    }

    /**
     * State is 2 when pinned and 1 otherwise, and being starred doubles it. The star step runs
     * only after pin status has matched, so it compares 4 with 2 (both pinned) or 2 with 1 (both
     * unpinned). Returning another minus this puts the higher state first; for example, a starred
     * entry against a plain one gives 1 - 2 = -1.
     */
    @Override
    public int compareTo(SortableChatter another) {
        int state = pinned ? 2 : 1;
        int anotherState = another.pinned ? 2 : 1;
        if (state != anotherState) {
            return anotherState - state;
        }

        if (starred) {
            state <<= 1;
        }
        if (another.starred) {
            anotherState <<= 1;
        }
        if (state != anotherState) {
            return anotherState - state;
        }

        // Reached only when pin and star status both match. Both chatter fields must be non-null
        // here, and equal names return 0.
        return chatter.getNamePinyin().compareTo(another.chatter.getNamePinyin());
    }

    /**
     * Equality and hash code use rank alone; none of the fields that compareTo reads take part.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }

        SortableChatter target = (SortableChatter) obj;
        return rank == target.rank;
    }

    @Override
    public int hashCode() {
        return rank;
    }
}
