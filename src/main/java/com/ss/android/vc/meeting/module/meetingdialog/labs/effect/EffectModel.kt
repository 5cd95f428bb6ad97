package com.ss.android.vc.meeting.module.meetingdialog.labs.effect

import com.google.gson.annotations.SerializedName

/**
 * One effect of the labs: its id, name and resource; the "disabled" one turns its panel's effect off.
 */
data class EffectModel(
    @SerializedName("id") val id: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("res_path") val resPath: String? = null,
    @SerializedName("category") val category: String? = null
) {
    val isDisabled: Boolean get() = id == DISABLED_ANIMOJI_ID

    companion object {
        const val DISABLED_ANIMOJI_ID = "disabled_animoji"

        @JvmStatic
        fun newDisabledAnimoji() = EffectModel(DISABLED_ANIMOJI_ID)
    }
}
