// Stands in for the maker's RTC engine's API: the listener of the engine's statistics. The stand-in
// carries no media, so it has no statistics to report.
package rtcapi;

public interface RtcStatsListener {
}
