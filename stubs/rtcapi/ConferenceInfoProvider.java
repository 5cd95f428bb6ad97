// Stands in for the maker's RTC engine's API: what the engine may ask of the conference it carries.
package rtcapi;

public interface ConferenceInfoProvider {
}
