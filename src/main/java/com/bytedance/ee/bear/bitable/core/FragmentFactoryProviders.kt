package com.bytedance.ee.bear.bitable.core

import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.document.DocumentFragment

/**
 * Makes the page of a docs link, for the scene that it is shown in.
 */
object FragmentFactoryProviders {
    fun interface FragmentFactory {
        fun create(url: String, scene: String): Fragment
    }

    val factory = FragmentFactory { url, scene -> DocumentFragment.newInstance(url, scene) }
}
