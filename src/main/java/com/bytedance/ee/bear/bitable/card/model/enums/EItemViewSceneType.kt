package com.bytedance.ee.bear.bitable.card.model.enums

/** Where a record's item view is shown: on its own card, or in a form. */
enum class EItemViewSceneType {
    CARD,
    FORM
}
