package com.bytedance.ee.bear.bitable.card.model.enums

/** The operations on a form's grid of records. */
enum class ECardOperation {
    ADD,
    EDIT,
    DELETE
}
