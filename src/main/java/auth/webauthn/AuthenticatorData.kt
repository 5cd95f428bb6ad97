package auth.webauthn

import bytes.ByteArrays
import credential.CredentialPublicKey

/**
 * aaguid defaults to 16 bytes.
 */
internal class AuthenticatorData(
    private val aaguid: ByteArray = ByteArray(16),
    val credentialId: ByteArray,
    private val credentialPublicKey: CredentialPublicKey
) {

    /**
     * aaguid, then the credential id length as two big-endian bytes, the credential id and the public key.
     */
    fun toBytes(): ByteArray {
        val publicKeyBytes = credentialPublicKey.encode()
        val idLength = credentialId.size
        // The length is written as two big-endian bytes, so 300 becomes 0x01, 0x2C. Bits above 16
        // are dropped.
        val idLengthBytes = byteArrayOf(((idLength and 0xFF00) ushr 8).toByte(), ((idLength) and 0xFF).toByte())
        return ByteArrays.concat(ByteArrays.concat(ByteArrays.concat(aaguid, idLengthBytes), credentialId), publicKeyBytes)
    }
}
