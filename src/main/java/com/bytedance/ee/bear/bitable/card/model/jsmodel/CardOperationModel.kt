package com.bytedance.ee.bear.bitable.card.model.jsmodel

/** A card operation as a base page sends it. */
class CardOperationModel {
    /** The parameters of a record made from a form. */
    class FormRecordParams
}
