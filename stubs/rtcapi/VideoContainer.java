// Stands in for the RTC engine's (ByteRTC) API: a view container that the engine renders into.
package rtcapi;

public interface VideoContainer {
}
