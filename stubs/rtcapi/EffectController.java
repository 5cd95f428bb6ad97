// Stands in for the maker's RTC engine's API: the controller of video effects.
package rtcapi;

public interface EffectController {
}
