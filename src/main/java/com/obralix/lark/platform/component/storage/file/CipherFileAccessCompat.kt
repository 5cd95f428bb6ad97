/*
 * Adapts FileEncryption to the keyed file-access hook under a constant key. Decryption is always
 * attempted; encryption runs only when the constructor flag is set. Either way, a failure is
 * logged and the original file is returned, so callers never see these two exception types.
 */
package com.obralix.lark.platform.component.storage.file

import com.ss.android.lark.log.Log
import com.ss.lark.android.encryption.FileEncryption
import com.ss.lark.android.encryption.exception.DecryptException
import com.ss.lark.android.encryption.exception.EncryptException
import java.io.File
import logtrace.LogTrace

class CipherFileAccessCompat(private val enableEncrypt: Boolean) : com.ss.android.lark.vfs.FileAccess.KeyedCompat {
    /**
     * Returns the decrypted file on success; on DecryptException it falls back to origin, so the
     * caller keeps reading the unchanged file.
     */
    override fun decrypt(origin: File): File {
        try {
            return FileEncryption.decrypt(origin, false)
        } catch (ignore: DecryptException) {
            val msg = "[cipher] file decrypt failed, original path = ${origin.absolutePath}, ${ignore.errorCode}"
            LogTrace.record("modules/platform/lark-storage/", "CipherFileAccessCompat", "23")
            Log.e("LarkFileStorage", msg)
        }
        return origin
    }

    /**
     * The result of FileEncryption.encrypt is not used, so origin is returned whether encryption
     * was skipped, succeeded, or failed.
     */
    override fun encrypt(origin: File): File {
        try {
            if (enableEncrypt) {
                FileEncryption.encrypt(origin)
            }
        } catch (ignore: EncryptException) {
            val msg = "[cipher] file encrypt failed, original path = ${origin.absolutePath}, ${ignore.errorCode}"
            LogTrace.record("modules/platform/lark-storage/", "CipherFileAccessCompat", "37")
            Log.e("LarkFileStorage", msg)
        }
        return origin
    }

    /**
     * Every instance reports this same constant key.
     */
    override fun getKey(): String {
        return "legacy-default"
    }

}
