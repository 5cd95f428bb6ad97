// Stands in for the RTC engine's (ByteRTC) API: the listener of a view's rendering.
package rtcapi;

public interface RenderListener {
}
