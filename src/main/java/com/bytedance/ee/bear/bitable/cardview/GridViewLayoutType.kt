package com.bytedance.ee.bear.bitable.cardview

/** How a grid view lays its records out on a phone, by its number as pages give it. */
enum class GridViewLayoutType(val value: Int, val tag: String) {
    TABLE(0, "table"),
    CARD(1, "card");

    companion object {
        @JvmStatic
        fun from(value: Int): GridViewLayoutType? = values().firstOrNull { it.value == value }
    }
}
