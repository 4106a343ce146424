package utils

/**
 * Prefixes a national-format phone number with its ITU-T E.164 country calling code.
 *
 * Backed by a small local table; unknown countries fall through to the raw number unchanged.
 */
object PhoneCountryCode {

    /**
     * US and CA share calling code "1", so the country code alone picks the lengths.
     */
    private val countries: Map<String, Pair<String, Set<Int>>> = mapOf(
        // ISO 3166-1 alpha-2 -> (calling-code digits, valid national-number lengths)
        "IN" to ("91" to setOf(10)),
        "NP" to ("977" to setOf(10)),
        "BD" to ("880" to setOf(10)),
        "PK" to ("92" to setOf(10)),
        "LK" to ("94" to setOf(9)),
        "AE" to ("971" to setOf(9)),
        "SA" to ("966" to setOf(9)),
        "QA" to ("974" to setOf(8)),
        "KW" to ("965" to setOf(8)),
        "OM" to ("968" to setOf(8)),
        "BH" to ("973" to setOf(8)),
        "US" to ("1" to setOf(10)),
        "CA" to ("1" to setOf(10)),
        "GB" to ("44" to setOf(10)),
        "AU" to ("61" to setOf(9)),
        "SG" to ("65" to setOf(8)),
        "MY" to ("60" to setOf(9, 10)),
        "KE" to ("254" to setOf(9)),
        "UG" to ("256" to setOf(9)),
        "TZ" to ("255" to setOf(9)),
        "NG" to ("234" to setOf(10)),
        "GH" to ("233" to setOf(9)),
        "ZA" to ("27" to setOf(9)),
        "PH" to ("63" to setOf(10))
    )

    /** Returns the calling-code digits for [countryIso], or null when unknown. */
    fun callingCode(countryIso: String?): String? =
        countryIso?.trim()?.uppercase()?.let { countries[it]?.first }

    /**
     * Builds an E.164 `+<cc><national>` number from [raw] when [countryIso] is known and [raw] is a
     * plausible national-format number of that country; otherwise returns [raw] unchanged.
     */
    fun withCountryCode(raw: String, countryIso: String?): String {
        val iso = countryIso?.trim()?.uppercase() ?: return raw
        // The raw input is returned untrimmed in every fallback.
        val (code, lengths) = countries[iso] ?: return raw

        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return raw
        // Already carries a calling code.
        if (trimmed.startsWith("+")) return raw
        // Only process plain national numbers: digits plus common separators, nothing more.
        if (trimmed.any { !it.isDigit() && it !in " -()." }) return raw

        // For IN, "098765 43210" gives "09876543210", then "9876543210", then "+919876543210".
        val digits = trimmed.filter { it.isDigit() }
        // A leading 00 is an international prefix; leave such numbers as they are.
        if (digits.startsWith("00")) return raw
        // Strip one trunk-prefix 0 before checking the length.
        val national = if (digits.startsWith("0")) digits.drop(1) else digits
        // The length is checked after the trunk 0 is removed; MY accepts 9 or 10 digits.
        if (national.length !in lengths) return raw

        // Separators are dropped; only the code and the national digits remain.
        return "+$code$national"
    }
}
