package com.ss.android.lark.openplatform.common.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A call between the host and the gadget process: the type of the handler that answers it, and
 * its data.
 */
class CrossProcessCallEntity(val type: String, val data: CrossProcessDataEntity?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeParcelable(data, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CrossProcessCallEntity> {
        override fun createFromParcel(source: Parcel) = CrossProcessCallEntity(
            source.readString().orEmpty(),
            @Suppress("DEPRECATION") source.readParcelable(CrossProcessDataEntity::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<CrossProcessCallEntity>(size)
    }
}
