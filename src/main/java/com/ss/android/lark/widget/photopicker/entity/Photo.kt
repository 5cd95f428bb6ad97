package com.ss.android.lark.widget.photopicker.entity

/** A photo that the user picked. */
class Photo(val path: String)
