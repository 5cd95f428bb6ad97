// Stands in for the maker's RTC engine's API: the listener of rendered frames.
package rtcapi;

public interface BaseFrameListener {
}
