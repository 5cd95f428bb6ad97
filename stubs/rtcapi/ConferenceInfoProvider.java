// Stands in for the RTC engine's (ByteRTC) API: what the engine may ask of the conference it carries.
package rtcapi;

public interface ConferenceInfoProvider {
}
