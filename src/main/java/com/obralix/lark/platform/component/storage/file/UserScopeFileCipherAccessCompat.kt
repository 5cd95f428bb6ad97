/*
 * Routes file encryption and decryption through the injected CipherManager, with no enable flag
 * and no key. A failure of either kind is logged and answered with the original file, so reading
 * or writing carries on with the unchanged file.
 */
package com.obralix.lark.platform.component.storage.file

import cipher.CipherManager
import com.ss.android.lark.log.Log
import com.ss.lark.android.encryption.exception.DecryptException
import com.ss.lark.android.encryption.exception.EncryptException
import java.io.File
import javax.inject.Inject
import logtrace.LogTrace

class UserScopeFileCipherAccessCompat @Inject constructor(
    private val cipherManager: CipherManager
) : com.ss.android.lark.vfs.FileAccess.Compat {

    /**
     * On success the file path comes from the second element of the pair returned by decryptFile;
     * on DecryptException origin is returned.
     */
    override fun decrypt(origin: File): File {
        try {
            val pair = cipherManager.decryptFile(origin)
            return File(pair.second)
        } catch (ignore: DecryptException) {
            val msg = "[cipher] file decrypt failed, original path = ${origin.absolutePath}, ${ignore.errorCode}"
            LogTrace.record("modules/platform/lark-storage/", "UserScopeFileCipherAccessCompat", "23")
            Log.e("LarkFileStorage", msg)
        }
        return origin
    }

    /**
     * Any result of encryptFile is not used; origin is returned after success or a logged
     * EncryptException.
     */
    override fun encrypt(origin: File): File {
        try {
            cipherManager.encryptFile(origin)
        } catch (ignore: EncryptException) {
            val msg = "[cipher] file encrypt failed, original path = ${origin.absolutePath}, ${ignore.errorCode}"
            LogTrace.record("modules/platform/lark-storage/", "UserScopeFileCipherAccessCompat", "35")
            Log.e("LarkFileStorage", msg)
        }
        return origin
    }

}
