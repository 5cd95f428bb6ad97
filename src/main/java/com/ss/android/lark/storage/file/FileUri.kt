/*
 * The Builder collects a storage URI's parts, and the companion's build runs a configuring block
 * over a fresh Builder. The volume becomes a lowercase path segment, followed by the file path.
 */
package com.ss.android.lark.storage.file

import android.net.Uri
import com.ss.android.lark.storage.FileName
import com.ss.android.lark.storage.Volume

/** A storage file's URI: `scheme://space/volume/name`. */
class FileUri private constructor(private val scheme: String, private val spaceName: String, private val volume: Volume, private val fileName: FileName?) {

    fun toUri(): Uri = Uri.Builder().scheme(scheme).authority(spaceName).appendPath(volume.name.lowercase())
        .apply { fileName?.let { appendEncodedPath(it.path.trimStart('/')) } }.build()

    class Builder {
        private var scheme = ""
        private var spaceName = ""
        private var volume = Volume.FILES
        private var fileName: FileName? = null

        fun setScheme(scheme: String) = apply { this.scheme = scheme }

        fun setSpaceName(spaceName: String) = apply { this.spaceName = spaceName }

        fun setVolume(volume: Volume) = apply { this.volume = volume }

        fun setFileName(fileName: FileName?) = apply { this.fileName = fileName }

        fun build() = FileUri(scheme, spaceName, volume, fileName)
    }

    companion object {
        fun build(block: Builder.() -> Unit): FileUri = Builder().apply(block).build()
    }
}
