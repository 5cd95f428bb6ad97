/*
 * Title-bar contract for the chat window, which is also a lifecycle owner. Callers reach the left
 * area, the action buttons and the interceptors through separate getters and configure each part
 * through its own setters. Interceptors are ItemFilter objects keyed by TitleBarActionKey, or
 * NamedFilter objects over views or title meta info. A custom view provider attaches its own
 * content into a FrameLayout.
 */
package com.ss.android.lark.biz.im.api.extension.chat_window

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import chat.window.ItemFilter
import chat.window.NamedFilter
import chat.window.TitleBarAction
import com.ss.android.lark.chat.entity.theme.TitleTheme
import com.ss.android.lark.ui.TitleBarIconSize
import component.MessageViewContract

/**
 * 聊天信息-标题区域的接口
 */
interface ChatWindowTitleBar : MessageViewContract, LifecycleOwner {

    /**
     * 标题栏主题
     */
    fun getTheme(): TitleTheme

    /**
     * The count is read from the provider's count(), not passed in as a fixed number.
     */
    fun setCountProvider(provider: TitleBarCountProvider)

    interface TitleBarCountProvider {
        fun count(): Int
    }

    /**
     * 标题栏左侧区域
     */
    fun getLeftArea(): LeftArea

    interface LeftArea {

        /** 设置左侧拦截器 */
        fun setBackInterceptor(interceptor: ItemFilter<TitleBarActionKey>)

        fun setIconSize(size: TitleBarIconSize)

        fun setStyle(style: LeftAreaStyle)

        fun setBadgeCount(count: Int)

        fun setCloseInterceptor(interceptor: ItemFilter<TitleBarActionKey>)

        /**
         * Chooses whether the left area shows a close style or a back style.
         */
        enum class LeftAreaStyle {
            STYLE_CLOSE,
            STYLE_BACK
        }

    }

    /**
     * 标题栏按钮
     */
    fun getActions(): TitleBarActions

    interface TitleBarActions {

        /** 获取标题已添加按钮 */
        fun getAction(key: TitleBarActionKey): TitleBarAction?

        fun getActionOrNull(key: TitleBarActionKey): TitleBarAction?

        /** 插入一个按钮 */
        fun addAction(
            action: TitleBarAction?,
            layoutParams: ViewGroup.MarginLayoutParams? = null
        )

        /**
         * Unlike the left-area setters, this accepts null for the interceptor.
         */
        fun setActionInterceptor(interceptor: ItemFilter<TitleBarActionKey>?)

        fun setActionClickInterceptor(interceptor: ItemFilter<TitleBarActionKey>?)

    }

    /**
     * 标题栏拦截器
     */
    fun getInterceptors(): TitleBarInterceptors

    interface TitleBarInterceptors {

        /**
         * 拦截标题左部view
         */
        fun interceptLeftView(interceptor: NamedFilter<View>)

        /**
         * 设置自定义View
         */
        fun setCustomView(provider: TitleBarCustomView)

        /**
         * 拦截标题右部view
         */
        fun interceptRightView(interceptor: NamedFilter<View>)

        /**
         * 拦截标题内容
         */
        fun interceptMetaInfo(interceptor: NamedFilter<TitleBarMetaInfo>)
    }

    /** 自定义titleBar视图 */
    interface TitleBarCustomView {

        val name: String

        /**
         * Receives the FrameLayout container that the custom view adds its content to.
         */
        fun attachTo(container: FrameLayout)

    }

    /**
     * The parts of the title content that interceptMetaInfo filters.
     */
    enum class TitleBarMetaInfo {
        CHAT_NAME,
        ARROW_ICON
    }

}
