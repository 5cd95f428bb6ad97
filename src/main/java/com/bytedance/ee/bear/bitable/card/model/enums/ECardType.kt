package com.bytedance.ee.bear.bitable.card.model.enums

/** The kinds of record cards a table shows. */
enum class ECardType {
    RECORD,
    FORM
}
