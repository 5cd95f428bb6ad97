/*
 * Opens a web page in a full-screen container. onCreate sets a NoConsumeInsetsFrameLayout as the
 * content, logs the open with its URL, and adds a ControlEventHolder for that URL into the
 * container. start() builds the intent that carries the URL.
 */
package com.ss.android.lark.chameleon.container.webcontainer.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.android.lark.chameleon.pluginsystem.plugin.NoConsumeInsetsFrameLayout
import com.ss.android.lark.saxmsa667.R
import hiltmanagers.HiltEntryPoint
import webview.hooks.EventTracker

/**
 * The Chameleon web container: shows the web page of its [EXTRA_URL] in its page
 * ([ControlEventHolder]), under insets that every child gets whole. Its component injects it and
 * its page.
 */
class ChameleonActivity : Hilt_ChameleonActivity(), HiltEntryPoint {
    private val component = ChameleonComponent()
    /**
     * Must be set before onCreate logs the open, or reading it throws.
     */
    lateinit var eventTracker: EventTracker

    override fun getComponent(): Any = component

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(NoConsumeInsetsFrameLayout(this).apply {
            id = R.id.chameleon_container
            tag = "ChameleonActivity"
        })
        val url = intent.getStringExtra(EXTRA_URL).orEmpty()
        eventTracker.trackEvent("chameleon_open", mapOf("url" to url))
        // After recreation the fragment manager already holds the page, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.chameleon_container, ControlEventHolder.newInstance(url)).commit()
        }
    }

    companion object {
        const val EXTRA_URL = "url"

        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent(context, ChameleonActivity::class.java).putExtra(EXTRA_URL, url)
            // A context that is not an Activity needs a new task to start one.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
