package com.ss.android.lark.biz.im.api.extension.list

import listcontrol.ListController

/**
 * 主聊天框列表控制器Provider，提供主聊天区域列表控制能力
 */
interface ListComponentProvider {
    /**
     * 主聊天区域列表控制器.
     */
    val listController: ListController
}
