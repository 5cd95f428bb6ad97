// Stands in for the RTC engine's (ByteRTC) API: the listener of rendered frames.
package rtcapi;

public interface BaseFrameListener {
}
