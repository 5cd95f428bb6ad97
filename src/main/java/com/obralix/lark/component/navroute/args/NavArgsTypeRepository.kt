package com.obralix.lark.component.navroute.args

import android.os.Bundle

/**
 * The argument types of the app's routes: turns arguments of a type it knows into the Bundle
 * that their destination reads, null for other types.
 */
fun interface NavArgsTypeRepository {
    fun toBundle(args: Any): Bundle?
}
