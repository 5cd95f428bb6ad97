package maindeps

import android.content.Context
import leanmode.LeanModeListener

/**
 * What the main module needs from the app that hosts it.
 */
interface AppDependencies {
    fun getContext(): Context

    fun getPerfBoostDispatcher(): PerfBoostDispatcher

    fun getFeedDependency(): FeedDependency

    fun getLeanModeDependency(): LeanModeDependency

    /**
     * Marks the sections of start-up work, so that they can be measured.
     */
    interface PerfBoostDispatcher {
        fun beginSection(name: String)

        fun beginSectionWithExtra(name: String, extra: Map<String, String>?)

        fun endSection()
    }

    interface FeedDependency {
        fun init()
    }

    interface LeanModeDependency {
        fun addLeanModeListener(listener: LeanModeListener)

        fun removeLeanModeListener(listener: LeanModeListener)
    }
}
