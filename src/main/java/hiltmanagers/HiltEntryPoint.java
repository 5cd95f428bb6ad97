package hiltmanagers;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * An entry point that holds its component: the object that injects it and that Hilt's entry
 * points (such as the default view-model factories) are read from.
 */
public interface HiltEntryPoint extends GeneratedComponentManager<Object> {
    Object getComponent();

    @Override
    default Object generatedComponent() {
        return getComponent();
    }
}
