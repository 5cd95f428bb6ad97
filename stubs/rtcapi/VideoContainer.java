// Stands in for the maker's RTC engine's API: a view container that the engine renders into.
package rtcapi;

public interface VideoContainer {
}
