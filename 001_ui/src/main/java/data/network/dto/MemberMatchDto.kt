package data.network.dto

import kotlinx.serialization.Serializable

/**
 * Result of a member match lookup. Every field is optional and falls back to its default
 * when the response omits it.
 */
@Serializable
data class MemberMatchDto(
    val match: Boolean = false,
    val instituteName: String = "",
    /** Plaintext code; blank when only a masked code is available. */
    val instituteCode: String = "",
    /** Masked code e.g. "A1B2****". May be absent; not guaranteed non-empty. */
    val maskedCode: String = "",
    /** "staff" | "student" | "both" | "code" — which role(s) the matched member holds. */
    val kind: String = "",
) {
    /** True when only a masked code is available (no plaintext to show). */
    val codeHidden: Boolean get() = instituteCode.isBlank() && maskedCode.isNotBlank()

    /** A short human-readable distinguishing hint extracted from [maskedCode] for the picker. */
    val codeHint: String get() {
        // With no '*', the whole masked code is kept; "A1B2****" gives "A1B2".
        val raw = maskedCode.substringBefore('*')
        // A code that starts with '*', such as "****", leaves nothing before it, so the full
        // masked code is shown.
        return if (raw.isNotBlank()) raw else maskedCode
    }

    /**
     * "both" and "code" count for both roles; an empty or unknown kind counts for neither.
     */
    val asStaff: Boolean get() = kind == "staff" || kind == "both" || kind == "code"
    val asStudent: Boolean get() = kind == "student" || kind == "both" || kind == "code"
}
