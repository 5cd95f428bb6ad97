package com.bytedance.ee.bear.bitable.baseadd.model

import com.bytedance.ee.bear.bitable.card.model.jsmodel.common.ColorBean

/** A theme's built-in palette: its colours, and its button colours with one style per state. */
class CommonColorsBean {
    var colors: List<ColorBean> = emptyList()
    var buttonColors: List<ButtonColorBean> = emptyList()

    class ButtonColorBean {
        var id: Int = 0
        var name: String? = null
        /** Keyed by state: default, focus, active, loading, done, disable. */
        var styles: Map<String, ButtonStyle> = emptyMap()
    }

    class ButtonStyle {
        var bgColor: String? = null
        var textColor: String? = null
    }
}
