package ui.applock

import java.security.MessageDigest

/** Salted SHA-256 of the app PIN; only the hash and the salt are stored. */
object PinHash {
    fun ByteArray.toHex(): String = joinToString("") { "%02x".format(it) }

    fun hash(pin: String, salt: String): String =
        MessageDigest.getInstance("SHA-256").digest((salt + pin).encodeToByteArray()).toHex()

    /** Compares in constant time, so the time taken tells nothing about the stored hash. */
    fun matches(pin: String, salt: String, hash: String): Boolean =
        MessageDigest.isEqual(hash(pin, salt).encodeToByteArray(), hash.encodeToByteArray())
}
