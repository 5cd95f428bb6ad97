package meetingstate;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantInfo;
import com.ss.android.vc.entity.ParticipantSettings;

import java.util.ArrayList;
import java.util.List;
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

    private final List<Participant> participants = new CopyOnWriteArrayList<>();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private Participant self;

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
}
