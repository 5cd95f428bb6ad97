/*
 * Marker interface that adds nothing to BusService, giving it a type in this package.
 */
package app.bus.register;

public interface BusListener extends com.ss.android.ug.bus.BusService {
}
