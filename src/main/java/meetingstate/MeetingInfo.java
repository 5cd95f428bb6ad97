package meetingstate;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantInfo;
import com.ss.android.vc.entity.ParticipantSettings;
import com.ss.android.vc.entity.SetInterpreter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Who is in a meeting: its participants in the order they joined, and which of them is this
 * device's user. Listeners hear each change of the participants.
 */
public class MeetingInfo {
    public interface Listener {
        default void onParticipantsChanged(List<Participant> participants) {
        }
    }

    private final List<Participant> participants;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Participant self;
    private long startTime;
    private int displayMode;

    private final List<SetInterpreter> setInterpreters = new CopyOnWriteArrayList<>();

    public MeetingInfo() {
        this(new CopyOnWriteArrayList<>());
    }

    /** Keeps the participants in the given list (a video chat's). */
    public MeetingInfo(List<Participant> participants) {
        this.participants = participants;
    }
    private int pageIndex;

    public List<Participant> getParticipants() {
        return new ArrayList<>(participants);
    }

    /**
     * Everyone who has joined, the self included.
     */
    public List<Participant> getInMeetingParticipants() {
        return getParticipants();
    }

    public Participant getSelf() {
        return self;
    }

    public void setSelf(Participant self) {
        this.self = self;
        addParticipant(self);
    }

    public Participant findParticipant(ByteviewUser user) {
        for (Participant participant : participants) {
            if (participant.getUser().equals(user)) return participant;
        }
        return null;
    }

    /**
     * The participant that joined the RTC channel under this id (its user id), or null.
     */
    public Participant getParticipantByJoinId(String rtcJoinId) {
        for (Participant participant : participants) {
            if (participant.getUser().getUserId().equals(rtcJoinId)) return participant;
        }
        return null;
    }

    /**
     * The name the meeting shows for a participant of it: its nickname, else its user id; null for
     * one not in the meeting.
     */
    public ParticipantInfo getParticipantInfo(Participant participant) {
        if (participant == null || findParticipant(participant.getUser()) == null) return null;
        String nickname = participant.getNickname();
        return new ParticipantInfo(participant, nickname == null || nickname.isEmpty() ? participant.getUser().getUserId() : nickname);
    }

    /**
     * How many may speak: the participants not only listening (in a webinar's audience).
     */
    public int getSpeakerCount() {
        int count = 0;
        for (Participant participant : participants) {
            if (participant.getParticipantSettings().getRtcMode() != ParticipantSettings.RtcMode.AUDIENCE_MODE) count++;
        }
        return count;
    }

    public void addParticipant(Participant participant) {
        if (findParticipant(participant.getUser()) == null) {
            participants.add(participant);
            notifyListeners();
        }
    }

    public void removeParticipant(ByteviewUser user) {
        Participant participant = findParticipant(user);
        if (participant != null && participants.remove(participant)) {
            notifyListeners();
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        List<Participant> current = getParticipants();
        for (Listener listener : listeners) {
            listener.onParticipantsChanged(current);
        }
    }

    /** When the meeting started (0 until it starts), and how long it has run since. */
    /** How the meeting's screen shows: DisplayMode's ordinal, 0 the whole screen, 1 its floating window. */
    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return startTime == 0 ? 0 : System.currentTimeMillis() - startTime;
    }

    public Participant getLocalParticipant() {
        return self;
    }

    /** The interpreters set for the meeting. */
    public List<SetInterpreter> getSetInterpreters() {
        return setInterpreters;
    }

    public List<Participant> getAllParticipants() {
        return getParticipants();
    }

    public int getTotalCount() {
        return participants.size();
    }

    /** Everyone but the self. */
    public int getPeerCount() {
        return self != null && participants.contains(self) ? participants.size() - 1 : participants.size();
    }

    public List<Participant> getHostParticipants() {
        List<Participant> hosts = new ArrayList<>();
        for (Participant participant : participants) {
            if (participant.isHostOrCoHost()) hosts.add(participant);
        }
        return hosts;
    }

    /** The host first, then the co-hosts, then the others, each in the order they joined. */
    public List<Participant> getSortedParticipants() {
        List<Participant> sorted = getHostParticipants();
        Collections.sort(sorted, (a, b) -> Boolean.compare(!a.is_host(), !b.is_host()));
        for (Participant participant : participants) {
            if (!participant.isHostOrCoHost()) sorted.add(participant);
        }
        return sorted;
    }

    public boolean isHandsUp() {
        return self != null && self.getParticipantSettings().isHandsUp();
    }

    /** The participants by user id. */
    public Map<String, Participant> getParticipantMap() {
        Map<String, Participant> map = new LinkedHashMap<>();
        for (Participant participant : participants) {
            map.put(participant.getUser().getUserId(), participant);
        }
        return map;
    }

    /** Puts the given participants in the meeting, in place of those with their user ids. */
    public void setParticipantMap(Map<String, Participant> map) {
        for (Participant participant : map.values()) {
            removeParticipant(participant.getUser());
            addParticipant(participant);
        }
    }

    /** The participant list shows in pages of this size. */
    public int getPageSize() {
        return PAGE_SIZE;
    }

    /** The participants of the list's pages up to the one shown: the next page when asked to load one. */
    public List<Participant> getParticipantPage(boolean needLoadNewPage, int currentSize, boolean isWebinar) {
        if (needLoadNewPage && currentSize >= (pageIndex + 1) * PAGE_SIZE) pageIndex++;
        List<Participant> sorted = getSortedParticipants();
        return new ArrayList<>(sorted.subList(0, Math.min(sorted.size(), (pageIndex + 1) * PAGE_SIZE)));
    }

    public List<Participant> getParticipantsOnPage() {
        return getParticipantPage(false, 0, false);
    }

    private static final int PAGE_SIZE = 50;

    /** How many pages of the participant list have been loaded past the first. */
    public int getLevel() {
        return pageIndex;
    }

    /** Those waiting in the lobby; the lobby is kept apart, so none wait here. */
    public List<Participant> getLobbyParticipants() {
        return new ArrayList<>();
    }

    public void addSharingCallback(Listener listener) {
        addListener(listener);
    }

    public void addSharingListener(Listener listener) {
        addListener(listener);
    }

    /** Tells the listeners the participants as they are now. */
    public void syncParticipants(String meetingId) {
        notifyListeners();
    }

    /** From this many participants, sharing tells everyone first. */
    public int getLargeMeetingShareNoticeThreshold() {
        return LARGE_MEETING_SHARE_NOTICE_THRESHOLD;
    }

    private static final int LARGE_MEETING_SHARE_NOTICE_THRESHOLD = 80;
}
