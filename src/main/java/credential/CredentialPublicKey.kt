package credential

import cbor.CborByteString
import cbor.CborEncoder
import cbor.CborInteger
import cbor.CborMap
import java.math.BigInteger
import java.security.interfaces.ECPublicKey

/**
 * A credential's P-256 public key, encoded as a COSE_Key (RFC 9053): key type EC2, algorithm
 * ES256, curve P-256 and the point's coordinates.
 */
class CredentialPublicKey(private val publicKey: ECPublicKey) {
    fun encode(): ByteArray = CborEncoder.encode(CborMap(listOf(
        CborInteger(1) to CborInteger(2),
        CborInteger(3) to CborInteger(-7),
        CborInteger(-1) to CborInteger(1),
        CborInteger(-2) to CborByteString(coordinate(publicKey.w.affineX)),
        CborInteger(-3) to CborByteString(coordinate(publicKey.w.affineY))
    )))

    /**
     * The coordinate as 32 big-endian bytes, without a sign byte.
     */
    private fun coordinate(value: BigInteger): ByteArray = value.toByteArray().takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }
}
