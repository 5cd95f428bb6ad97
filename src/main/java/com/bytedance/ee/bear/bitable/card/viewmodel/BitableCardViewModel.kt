package com.bytedance.ee.bear.bitable.card.viewmodel

import androidx.lifecycle.ViewModel

/** The state of a bitable record card; a record edit on it marks it as edited. */
class BitableCardViewModel : ViewModel() {
    var hasRecordEdited: Boolean = false
}
