// Stands in for the maker's RTC engine's API: the listener of a view's rendering.
package rtcapi;

public interface RenderListener {
}
