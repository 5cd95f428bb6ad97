package com.ss.android.lark.gadget.container.panel

/**
 * How high a gadget's bottom panel stands, as a share of the screen's height.
 */
enum class PanelStyle(val height: Float) {
    LOW(0.4f),
    MEDIUM(0.6f),
    HIGH(0.9f)
}
