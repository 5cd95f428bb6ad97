// Stands in for the maker's RTC engine's API: the events of the channel that the engine reports,
// the volumes of the users that it hears (each uid with its volume, 0 to 255), and the network
// quality of a user (from 0, unknown, to 6, down).
package rtcapi;

public interface RtcEventListener {
    void onJoinChannelSuccess(String channelId, String uid);

    void onLeaveChannel(String channelId);

    void onAudioVolumeIndication(String[] uids, int[] volumes);

    void onNetworkQuality(String uid, int quality);
}
