/*
 * Lets the comment component read its surroundings (environment, settings, activity and whether it
 * is attached) and push display options such as wiki mode, style, read-only state, font scaling
 * and translation into the host.
 */
package com.bytedance.ee.bear.middleground.comment.export

import androidx.fragment.app.FragmentActivity
import com.bytedance.ee.bear.middleground.comment.export.bean.FilterVisibility
import com.bytedance.ee.bear.middleground.comment.export.bean.TranslateConfig
import m90.CommentEnvironment

interface CommentHost {
    val environment: CommentEnvironment

    val settings: CommentSettings

    val activity: FragmentActivity

    val isAttached: Boolean

    fun setWiki(wiki: Boolean)

    fun setWithPopup(withPopup: Boolean)

    fun setFilterVisibility(visibility: FilterVisibility)

    fun setStyle(style: Long)

    fun setReadOnly(readOnly: Boolean)

    fun setEnableFontScale(enableFontScale: Boolean)

    fun setTranslateConfig(translateConfig: TranslateConfig)
}
