package com.ss.android.ug.bus;

/**
 * Stand-in for the UG bus SDK's service marker type: a service that a business offers on the bus.
 */
public interface BusService {
}
