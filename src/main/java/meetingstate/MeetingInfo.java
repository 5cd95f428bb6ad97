package meetingstate;

import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.Participant;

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
