/*
 * Gson-mapped shape of a WebAuthn public key credential, with the authenticator response nested
 * inside; JSON keys match the SerializedName values.
 */
package auth.webauthn

import com.google.gson.annotations.SerializedName

class PublicKeyCredential(
    @SerializedName("id") val id: String,
	@SerializedName("rawId") val rawId: String,
	@SerializedName("response") val response: AuthenticatorResponse,
	@SerializedName("type") val type: String,
    @SerializedName("clientExtensionResults") val clientExtensionResults: Map<String,Any> = mapOf()
) {

    /**
     * Holds the attestation object and client data as encoded strings, plus the transport names.
     */
    class AuthenticatorResponse(
        @SerializedName("attestationObject") val attestationObject: String,
        @SerializedName("clientDataJSON") val clientDataJSON: String,
        @SerializedName("transports") val transports: List<String>
    )
}
