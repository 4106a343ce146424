package ui.applock

import java.security.MessageDigest
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

/**
 * Salted PBKDF2 (HMAC-SHA256) of the app PIN; only the hash and the salt are stored. The many
 * rounds make each guess slow, as a 4-digit PIN has only 10,000 values to try.
 */
object PinHash {
    private const val ROUNDS = 600_000

    fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

    fun hash(pin: String, salt: String): String =
        SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec(pin.toCharArray(), salt.encodeToByteArray(), ROUNDS, 256)).encoded.toHex()

    /** Compares in constant time, so the time taken tells nothing about the stored hash. */
    fun matches(pin: String, salt: String, hash: String): Boolean =
        MessageDigest.isEqual(hash(pin, salt).encodeToByteArray(), hash.encodeToByteArray())
}
