package com.obralix.lark.component.navroute.api;

import androidx.navigation.NavGraphBuilder;

/**
 * 路由目的地 A destination of a route graph, with its argument type T.
 */
public interface Destination<T> {
    String getRoute();

    /**
     * Adds the navigation destination that stands for destination to builder.
     */
    void addToBuilder(NavGraphBuilder builder, Destination<?> destination);
}
