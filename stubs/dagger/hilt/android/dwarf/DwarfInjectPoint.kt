package dagger.hilt.android.dwarf

import kotlin.reflect.KClass

/**
 * Stand-in for the maker's "dwarf" injection library (not Hilt, and on no registry): marks a class
 * whose members its parent component injects.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DwarfInjectPoint(val parent: KClass<*>)
