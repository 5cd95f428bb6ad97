/*
 * Carries a call's data as a `JSONObject`, which crosses processes as its JSON string and is
 * parsed back on the other side. `Builder` collects the values, and `build` hands out a copy.
 */
package com.ss.android.lark.openplatform.common.entity

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * The data of a call between the host and the gadget process, as JSON, built with [Builder].
 */
class CrossProcessDataEntity(val json: JSONObject) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(json.toString())

    override fun describeContents(): Int = 0

    override fun toString(): String = json.toString()

    class Builder private constructor() {
        private val json = JSONObject()

        // In org.json, putting a null value removes the key.
        fun put(key: String, value: Any?): Builder = apply { json.put(key, value) }

        // The round trip through a string copies the object, so later `put`s on the builder leave
        // built entities unchanged.
        fun build(): CrossProcessDataEntity = CrossProcessDataEntity(JSONObject(json.toString()))

        companion object {
            @JvmStatic
            fun create(): Builder = Builder()
        }
    }

    companion object CREATOR : Parcelable.Creator<CrossProcessDataEntity> {
        /**
         * A null string reads back as an empty object.
         */
        override fun createFromParcel(source: Parcel) = CrossProcessDataEntity(JSONObject(source.readString() ?: "{}"))

        override fun newArray(size: Int) = arrayOfNulls<CrossProcessDataEntity>(size)
    }
}
