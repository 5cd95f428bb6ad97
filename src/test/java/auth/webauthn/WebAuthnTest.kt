/*
 * Checks the byte layout produced by AuthenticatorData and AttestationObject, and the JSON field
 * names of PublicKeyCredential. A fresh P-256 key and a 300-byte credential id are encoded. The
 * test slices the output at fixed offsets and compares each part.
 */
package auth.webauthn

import cbor.CborInteger
import cbor.CborTextString
import com.google.gson.Gson
import credential.CredentialPublicKey
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

class WebAuthnTest {
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    /**
     * Builds a CBOR text string whose length sits in the initial byte. This form is only valid for
     * strings shorter than 24 bytes.
     */
    private fun text(value: String) = bytes(0x60 + value.length) + value.toByteArray()

    @Test
    fun attestationObjectIsACborMapOfFormatStatementAndAuthenticatorData() {
        val key = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair().public as ECPublicKey
        // At 300 bytes the id needs both bytes of its length prefix.
        val credentialId = ByteArray(300) { it.toByte() }
        val authData = AuthenticatorData(credentialId = credentialId, credentialPublicKey = CredentialPublicKey(key))

        val data = authData.toBytes()
        // The first 318 bytes are 16 zero bytes, the two-byte big-endian length 0x012C (300), then
        // the id: 16 + 2 + 300 = 318.
        assertArrayEquals(ByteArray(16) + bytes(0x01, 0x2C) + credentialId, data.copyOfRange(0, 318))
        val coseKey = data.copyOfRange(318, data.size)
        assertArrayEquals(bytes(0xA5, 0x01, 0x02, 0x03, 0x26, 0x20, 0x01, 0x21, 0x58, 32), coseKey.copyOfRange(0, 10))
        // The coordinates are compared as unsigned big-endian integers, so a coordinate with
        // leading zero bytes still matches.
        assertEquals(key.w.affineX, BigInteger(1, coseKey.copyOfRange(10, 42)))
        assertArrayEquals(bytes(0x22, 0x58, 32), coseKey.copyOfRange(42, 45))
        assertEquals(key.w.affineY, BigInteger(1, coseKey.copyOfRange(45, 77)))
        // 10 header bytes + 32 + 3 + 32 = 77.
        assertEquals(77, coseKey.size)

        val encoded = AttestationObject("packed", authData, listOf(CborTextString("alg") to CborInteger(-7))).encode()
        val expected = bytes(0xA3) + text("fmt") + text("packed") + text("attStmt") + bytes(0xA1) + text("alg") + bytes(0x26) +
            text("authData") + bytes(0x59, 0x01, 0x8B) + data
        assertArrayEquals(expected, encoded)
    }

    @Test
    fun publicKeyCredentialIsWrittenWithItsWireNames() {
        val credential = PublicKeyCredential("id1", "raw1", PublicKeyCredential.AuthenticatorResponse("ao", "cd", listOf("internal")), "public-key")
        // clientExtensionResults is written as an empty object even though the constructor is not
        // given it.
        assertEquals(
            """{"id":"id1","rawId":"raw1","response":{"attestationObject":"ao","clientDataJSON":"cd","transports":["internal"]},"type":"public-key","clientExtensionResults":{}}""",
            Gson().toJson(credential))
    }
}
