/*
 * A plain Observable subclass with a public constructor and no added behaviour.
 */
package app.bus.register;

import java.util.Observable;

public class EventObservable extends Observable {

    public EventObservable() {
        super();
    }
}
