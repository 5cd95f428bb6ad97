package com.bytedance.ee.bear.bitable.card.model.jsmodel

/** A card action as a base page sends it. */
class CardActionModel {
    /** The kinds of tip bar shown on top of a card. */
    enum class TopTipType {
        READ_ONLY,
        NO_PERMISSION,
        DELETED
    }
}
