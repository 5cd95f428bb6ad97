/*
 * Builds a WebAuthn attestation object as a CBOR map holding the format name, the attestation
 * statement entries and the authenticator data bytes.
 */
package auth.webauthn

import cbor.CborByteString
import cbor.CborDataItem
import cbor.CborEncoder
import cbor.CborMap
import cbor.CborTextString

/**
 * Encodes fmt, attStmt and authData as a CBOR map.
 */
internal class AttestationObject(
    private val fmt: String,
    private val authData: AuthenticatorData,
    private val attStmt: List<Pair<CborTextString, CborDataItem>>
) {

    fun encode(): ByteArray {
        val authDataBytes = authData.toBytes()
        // The keys are added in the order fmt, attStmt, authData; attStmt entries go in as given,
        // and authData goes in as a byte string.
        return CborEncoder.encode(CborMap(listOf(
            Pair(CborTextString("fmt"), CborTextString(fmt)),
            Pair(CborTextString("attStmt"), CborMap(attStmt)),
            Pair(CborTextString("authData"), CborByteString(authDataBytes))
        )))
    }
}
