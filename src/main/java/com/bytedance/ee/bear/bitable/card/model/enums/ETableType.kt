package com.bytedance.ee.bear.bitable.card.model.enums

/** The kinds of bitable tables. */
enum class ETableType {
    CARD,
    FORM,
    PRO
}
