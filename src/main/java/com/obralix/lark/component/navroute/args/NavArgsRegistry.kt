package com.obralix.lark.component.navroute.args

import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

object NavArgsRegistry {
    private val repositories = CopyOnWriteArrayList<NavArgsTypeRepository>()

    fun registerArgsTypes(repository: NavArgsTypeRepository) {
        repositories.addIfAbsent(repository)
    }

    /**
     * A Bundle is taken as it is; other arguments go to the registered repositories, and a type
     * that none of them knows is refused.
     */
    fun toBundle(args: Any?): Bundle? = when (args) {
        null -> null
        is Bundle -> args
        else -> requireNotNull(repositories.firstNotNullOfOrNull { it.toBundle(args) }) {
            "no argument type registered for ${args.javaClass.name}"
        }
    }
}
