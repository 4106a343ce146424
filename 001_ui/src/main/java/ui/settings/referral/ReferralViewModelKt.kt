@file:JvmName("ReferralViewModelKt")

package ui.settings.referral

val REFERRAL_CODE_RE = Regex("^[23456789ABCDEFGHJKLMNPQRSTUVWXYZ]{6}$")

/** Uppercased, letters and digits only, capped to 6: "abc-123fr" -> "ABC123". */
fun referralCodeInput(raw: String): String =
    raw.uppercase().filter { it.isLetterOrDigit() }.take(6)
