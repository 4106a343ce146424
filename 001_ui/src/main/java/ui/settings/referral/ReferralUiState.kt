package ui.settings.referral

import data.network.dto.ReferralSummaryDto

/**
 * State of the referral screen: the loaded summary, the friend-code entry
 * and the result of applying a code.
 */
data class ReferralUiState(
    val loading: Boolean = true,
    val error: String? = null,
    val summary: ReferralSummaryDto? = null,
    val daysSinceSignUp: Int? = null,

    val codeInput: String = "",
    val applying: Boolean = false,
    val applyError: String? = null,
    val appliedFriendDays: Int? = null,
) {
    /** A friend's code can be entered only once, and only within the signup window when it is known. */
    val canEnterCode: Boolean
        get() {
            val s = summary ?: return false
            // A code already applied on this screen closes entry before the summary reports it.
            if (s.usedCode != null || appliedFriendDays != null) return false
            val days = daysSinceSignUp
            // Unknown signup age allows entry; with a window of 7, day 7 passes, day 8 does not.
            return days == null || days <= s.rules.signupWindowDays
        }

    /**
     * Regex.matches requires the whole input to fit, not a substring.
     */
    val codeReady: Boolean get() = REFERRAL_CODE_RE.matches(codeInput)
}
