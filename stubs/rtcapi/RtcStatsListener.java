// Stands in for the RTC engine's (ByteRTC) API: the listener of the engine's statistics. The stand-in
// carries no media, so it has no statistics to report.
package rtcapi;

public interface RtcStatsListener {
}
