/*
 * Implements the phone invite model by wrapping each request in a network call. A named invite
 * sends one PSTN entry and reports through the callback. A bare phone invite sends one user and
 * returns nothing. Participant lookups copy the result list before passing it on. The class holds
 * no state, so create and destroy are empty.
 */
package app.pstn;

import meetingentity.InviteResponse;

import com.ss.android.lark.pb.videochat.InviteVideoChatRequest;
import com.ss.android.vc.entity.ByteviewUser;
import com.ss.android.vc.entity.PSTNInfo;
import com.ss.android.vc.entity.Participant;
import com.ss.android.vc.entity.ParticipantType;
import com.ss.android.vc.net.call.ParticipantsCall;
import com.ss.android.vc.net.call.InviteCall;
import com.ss.android.vc.net.call.InvitePhoneCall;

import callback.HandsUpCallback;
import callback.MeetingError;

import java.util.ArrayList;
import java.util.List;

public class PstnInviteModelImpl implements PstnInviteModel {

    @Override
    public void inviteToMeeting(
            String name,
            String phone,
            String meetingId,
            HandsUpCallback<InviteResponse> callback
            ) {
        List<PSTNInfo> pstnInfos = new ArrayList<PSTNInfo>(1);
        // Wraps the single number as a PSTN user with an empty second field and the given name.
        PSTNInfo info = new PSTNInfo(phone, "", ParticipantType.PSTN_USER, name);
        pstnInfos.add(info);

        InviteCall.create(pstnInfos, meetingId, InviteVideoChatRequest.InviteType.UNKNOWN).execute(callback);
    }

    @Override
    public void fetchParticipants(List<String> ids, HandsUpCallback<List<Participant>> callback) {
        ParticipantsCall call = new ParticipantsCall(request -> {
            request.participantIds = ids;
            return null;
        });
        // Adapts the wildcard result: copying into a new ArrayList<Participant> gives the caller
        // the list type it asked for, and errors pass through unchanged.
        call.execute(new HandsUpCallback<List<? extends Participant>>() {
            @Override
            public void onSuccess(List<? extends Participant> users) {
                callback.onSuccess(new ArrayList<Participant>(users));
            }

            @Override
            public void onError(MeetingError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    public void inviteByPhone(String phone, String meetingId) {
        List<ByteviewUser> users = new ArrayList<ByteviewUser>(1);
        ByteviewUser item = new ByteviewUser(phone, "0", ParticipantType.PSTN_USER);
        users.add(item);
        // send() takes no callback, so a caller of inviteByPhone never learns whether the invite
        // succeeded.
        InvitePhoneCall.create(users, meetingId).send();
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
