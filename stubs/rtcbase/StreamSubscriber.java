// Stands in for the RTC engine's (ByteRTC) base: a subscriber of the channel's remote streams.
package rtcbase;

public interface StreamSubscriber {
}
