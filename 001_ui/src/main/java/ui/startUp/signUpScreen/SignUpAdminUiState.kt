package ui.startUp.signUpScreen

import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.localDb.enumPackage.FeeType
import data.network.dto.MemberMatchDto

/** All state for the admin sign-up flow. */
data class SignUpAdminUiState(
    val step: SignUpStep = SignUpStep.Type,
    // Step 1
    val instituteType: InstituteType = InstituteType.COACHING,
    // Step 2
    val feeTypes: Set<FeeType> = FeatureConfig.forType(InstituteType.COACHING).enabledFeeTypes,
    /**
     * Only meaningful when a months-based fee (Monthly/Quarterly) is ticked; null until chosen.
     */
    val monthsFromFirst: Boolean? = null,
    // Step 3 — per-institute toggles, pre-set to the type's defaults
    val features: Map<SignUpFeature, Boolean> = SignUpFeature.defaultsFor(InstituteType.COACHING),
    // Step 4 — basic details, each with its own error
    val instituteName: String = "",
    val instituteNameError: String = "",
    val adminName: String = "",
    val adminNameError: String = "",
    val mobileNumber: String = "",
    val mobileNumberError: String = "",
    val email: String = "",
    val emailError: String = "",
    val emailTaken: Boolean = false,
    val password: String = "",
    val passwordError: String = "",
    // Error not tied to a single field.
    val otherError: String = "",
    val isLoading: Boolean = false,
    // After sign up
    val instituteCode: String = "",
    /** Existing member matched by the contact typed in Basic details; null when nothing matched. */
    val memberMatch: MemberMatchDto? = null,
    /** The value that was last looked up. */
    val memberCheckedFor: String = "",
) {
    /**
     * Counts only toggles set to true, so a feature mapped to false adds nothing. For example, 14
     * entries with 5 switched on gives 5. With the default state, the count is whatever
     * FeatureConfig turns on for coaching.
     */
    val featuresOn: Int get() = features.count { it.value }

    /** Whether a fee method that prices each paid month (monthly / quarterly) was ticked. */
    val asksMonthRule: Boolean
        get() = FeeType.Monthly in feeTypes || FeeType.Quarterly in feeTypes
}
