/*
 * Runtime-retained marker annotation, itself tagged as a BasePlugin for CalcScrollPosConf.
 */
package com.ss.android.lark.biz.im.api.extension

import com.bytedance.i18n.claymore.BasePlugin
import plugin.CalcScrollPosConf

@BasePlugin(CalcScrollPosConf::class)
@Retention(AnnotationRetention.RUNTIME)
annotation class ImPlugin
