package com.bytedance.ee.bear.bitable.card.model.jsmodel.common

/** One colour of a built-in palette: its id, the fill and the text colour on it (#rrggbbaa). */
class ColorBean {
    var id: Int = 0
    var color: String? = null
    var textColor: String? = null
}
