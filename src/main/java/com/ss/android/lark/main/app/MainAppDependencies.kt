/*
 * Hands the main module what it needs from the app through one fixed object per dependency, the
 * same instance on every getter call. These cover Android Trace sections for start-up tracing, a
 * feed start that loads the first FeedController and starts it, and a registry of lean mode
 * listeners that ignores duplicates.
 */
package com.ss.android.lark.main.app

import android.content.Context
import android.os.Trace
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.feed.app.refactor.controller.FeedController
import leanmode.LeanModeListener
import maindeps.AppDependencies
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What the app gives the main module: its context, start-up tracing, the feed's start and lean mode.
 */
class MainAppDependencies(private val context: Context) : AppDependencies {
    private val leanModeListeners = CopyOnWriteArrayList<LeanModeListener>()

    private val perfBoostDispatcher = object : AppDependencies.PerfBoostDispatcher {
        override fun beginSection(name: String) {
            Trace.beginSection(name)
        }

        override fun beginSectionWithExtra(name: String, extra: Map<String, String>?) {
            // Appends the map's text only when it has entries: name "feed" with {from=push} gives
            // "feed {from=push}", while a null or empty map gives "feed". Trace rejects section
            // names over 127 characters, and each begin needs an endSection on the same thread.
            Trace.beginSection(if (extra.isNullOrEmpty()) name else "$name $extra")
        }

        override fun endSection() {
            Trace.endSection()
        }
    }

    private val feedDependency = object : AppDependencies.FeedDependency {
        override fun init() = ClaymoreServiceLoader.loadFirst(FeedController::class.java).start()
    }

    private val leanModeDependency = object : AppDependencies.LeanModeDependency {
        override fun addLeanModeListener(listener: LeanModeListener) {
            leanModeListeners.addIfAbsent(listener)
        }

        override fun removeLeanModeListener(listener: LeanModeListener) {
            leanModeListeners.remove(listener)
        }
    }

    override fun getContext(): Context = context

    override fun getPerfBoostDispatcher(): AppDependencies.PerfBoostDispatcher = perfBoostDispatcher

    override fun getFeedDependency(): AppDependencies.FeedDependency = feedDependency

    override fun getLeanModeDependency(): AppDependencies.LeanModeDependency = leanModeDependency
}
