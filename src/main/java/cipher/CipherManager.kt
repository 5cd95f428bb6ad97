package cipher

import com.ss.lark.android.encryption.FileEncryption
import java.io.File

/** Encrypts a user's stored files with the encryption SDK, and gives readable copies of them. */
class CipherManager {
    fun encryptFile(origin: File): File = FileEncryption.encrypt(origin)

    /** Whether the file was encrypted, and the path of its readable form. */
    fun decryptFile(origin: File): Pair<Boolean, String> {
        val plain = FileEncryption.decrypt(origin, false)
        return Pair(plain != origin, plain.path)
    }
}
