/*
 * Copies every value of existing route options into a new builder, so a caller can change a few
 * and build fresh options.
 */
package com.obralix.lark.component.navroute.api

object RouteOptionsUtils {
    /**
     * A builder that holds every value of options.
     */
    fun toBuilder(options: RouteOptions): RouteOptions.Builder = RouteOptions.Builder()
        .setSingleTop(options.singleTop)
        .setRoute(options.popUpToRoute, options.popUpToInclusive)
        .setRestoreState(options.restoreState)
        .setTargetExtras(options.targetExtras)
        .setAnimations(options.animations)
}
