/*
 * Contract for phone invitations to a meeting: invite a number with a name and a result callback,
 * invite a bare number with no result, and look up participants by id.
 */
package app.pstn;

import meetingentity.InviteResponse;

import com.larksuite.framework.mvp.IModel;
import com.ss.android.vc.entity.Participant;

import java.util.List;

import callback.HandsUpCallback;

public interface PstnInviteModel extends IModel {
    void inviteToMeeting(String name, String phone, String meetingId, HandsUpCallback<InviteResponse> callback);

    void inviteByPhone(String phone, String meetingId);

    void fetchParticipants(List<String> ids, HandsUpCallback<List<Participant>> callback);
}
