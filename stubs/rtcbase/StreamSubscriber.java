// Stands in for the maker's RTC engine's base: a subscriber of the channel's remote streams.
package rtcbase;

public interface StreamSubscriber {
}
