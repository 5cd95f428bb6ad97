package crypto

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Encrypts texts with AES-GCM under keys made for this process: one for the app, one for texts sent
 * to the server. The output is the nonce followed by the cipher text.
 */
object CryptoUtils {
    private val localKey: SecretKey by lazy { newKey() }
    private val serverKey: SecretKey by lazy { newKey() }
    private val random = SecureRandom()

    private fun newKey(): SecretKey = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()

    private fun encrypt(key: SecretKey, text: String): ByteArray {
        val nonce = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(128, nonce))
        return nonce + cipher.doFinal(text.toByteArray())
    }

    @JvmStatic
    fun encrypt(text: String): ByteArray = encrypt(localKey, text)

    @JvmStatic
    fun encryptForServer(text: String): ByteArray = encrypt(serverKey, text)
}
