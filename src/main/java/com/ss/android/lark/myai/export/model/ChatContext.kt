/*
 * Carries a string map and an optional scene object between Android components as a Parcelable.
 * writeToParcel writes the map as a Bundle, then the scene's first and second strings. The parcel
 * constructor reads these back in the same order, using the private readers in CREATOR.
 */
package com.ss.android.lark.myai.export.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import aimodel.AiSceneObject

data class ChatContext(
    val extraMap: Map<String, String>,
    val aiSceneObject: AiSceneObject?
) : Parcelable {
    /**
     * The read order here (map first, then the scene strings) must match the write order in
     * writeToParcel, or the fields will be misread.
     */
    constructor(parcel: Parcel) : this(
        parcel.readExtraMap(),
        parcel.readSceneObject()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 将 extraMap 中的键值对写入 Bundle
        val bundle = Bundle()
        for ((key, value) in extraMap) {
            bundle.putString(key, value)
        }
        parcel.writeBundle(bundle)
        // When there is no scene, both strings are written as null, and readSceneObject turns them
        // back into null.
        parcel.writeString(aiSceneObject?.first)
        parcel.writeString(aiSceneObject?.second)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatContext> {
        private fun Parcel.readSceneObject(): AiSceneObject? {
            val first = readString()
            val second = readString()
            // A scene whose two parts are both empty also comes back as null. For example,
            // AiSceneObject("", "") is written as two empty strings and read back as no scene.
            return if (first.isNullOrEmpty() && second.isNullOrEmpty()) {
                null
            } else {
                // If only one part is null, it becomes "". For example, a null first with a second
                // of "x" reads back as ("", "x").
                AiSceneObject(first ?: "", second ?: "")
            }
        }

        private fun Parcel.readExtraMap(): MutableMap<String, String> {
            // 读取 Bundle 对象
            val bundle = readBundle(Bundle::class.java.classLoader) ?: Bundle()
            // 将 Bundle 中的键值对传递给 extraMap
            val extraMap = mutableMapOf<String, String>()
            for (key in bundle.keySet()) {
                // Values were stored with putString, so each key maps to a string. The "" default
                // only applies to a key that has no string value.
                val value = bundle.getString(key, "")
                extraMap[key] = value
            }
            return extraMap
        }

        override fun createFromParcel(parcel: Parcel): ChatContext {
            return ChatContext(parcel)
        }

        override fun newArray(size: Int): Array<ChatContext?> {
            return arrayOfNulls(size)
        }
    }
}
