/*
 * Holds a tab icon's style and optional resource ID, copied once from a Builder when the config is
 * built.
 */
package maintab

import com.ss.android.lark.maintab.export.TabIconStyle

class TabIconConfig(builder: Builder) {

    val style: TabIconStyle
    val resId: Int?

    init {
        style = builder.getStyle()
        resId = builder.getResId()
    }

    class Builder {
        /**
         * Fields left unset build as UNKNOWN and null, and later builder changes do not alter a
         * config already built.
         */
        private var style = TabIconStyle.UNKNOWN
        private var resId: Int? = null

        fun build(): TabIconConfig {
            return TabIconConfig(this)
        }

        fun getStyle(): TabIconStyle {
            return style
        }

        fun setStyle(style: TabIconStyle): Builder {
            this.style = style
            return this
        }

        fun getResId(): Int? {
            return resId
        }

        fun setResId(res: Int): Builder {
            this.resId = res
            return this
        }
    }

}
