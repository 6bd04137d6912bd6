package co.ab180.airbridge.internal.signature

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Signs each request's body with the secret, once one is set. */
object SignatureManager {
    @Volatile
    private var secret: Pair<String, String>? = null

    fun setSecret(secretId: String, secretKey: String) {
        secret = secretId to secretKey
    }

    /** The secret id and the hex HMAC-SHA256 of the body under the key; none without a secret. */
    fun headers(body: String): Map<String, String> {
        val (secretId, secretKey) = secret ?: return emptyMap()
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secretKey.toByteArray(), "HmacSHA256")) }
        val signature = mac.doFinal(body.toByteArray()).joinToString("") { "%02x".format(it) }
        return mapOf("X-Secret-Id" to secretId, "X-Signature" to signature)
    }
}
