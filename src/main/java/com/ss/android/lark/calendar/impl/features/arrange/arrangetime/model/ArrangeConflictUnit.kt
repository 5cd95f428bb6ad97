package com.ss.android.lark.calendar.impl.features.arrange.arrangetime.model

/**
 * The free/busy verdict on the chosen time: its text and the colour that tells how it stands.
 */
data class ArrangeConflictUnit(val conflictStr: String, val conflictColor: ConflictColor) {
    /** BLUE: everyone is free; RED: someone is busy; GREY: nothing to judge yet. */
    enum class ConflictColor { BLUE, RED, GREY }
}
