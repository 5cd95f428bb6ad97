// Stands in for the RTC engine's (ByteRTC) API: the events of the channel that the engine reports.
package rtcapi;

public interface RtcEventListener {
    void onJoinChannelSuccess(String channelId, String uid);

    void onLeaveChannel(String channelId);
}
