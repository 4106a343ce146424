@file:JvmName("ReferralRepositoryKt")

package repository

import io.ktor.http.decodeURLQueryComponent

private const val REFERRAL_PUBLIC = "https://referral-api.example/referral/v1/"

/** Codes are 6 chars from 23456789ABCDEFGHJKLMNPQRSTUVWXYZ. */
private val CODE_RE = "^[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{6}$".toRegex()

/** Whether the referral background work is enabled. */
private const val REFERRAL_BACKGROUND_ON = true

/** Maximum number of read attempts. */
private const val MAX_READ_TRIES = 5

/**
 * Returns null for null, blank or no valid token; "x=REF_ab2c3d" gives "AB2C3D".
 */
fun parseReferralCode(raw: String?): String? {
    if (raw.isNullOrBlank()) return null
    var t: String = raw
    // Decode up to twice so a doubly URL-encoded value is also unwrapped;
    // a failed decode keeps the previous value.
    repeat(2) {
        t = runCatching { t.decodeURLQueryComponent(plusIsSpace = true) }.getOrDefault(t)
    }
    // Tokens are tried in order and the first valid code wins, so a bad ref_ token falls through
    // to later ones.
    return t.split('&', '=', '?', ' ', ',', ';').firstNotNullOfOrNull { tok ->
        val s = tok.trim()
        if (!s.startsWith("ref_", ignoreCase = true)) return@firstNotNullOfOrNull null
        val code = s
            .substring(4)
            .uppercase()
        code.takeIf { CODE_RE.matches(it) }
    }
}
