/*
 * Holds the immutable onboarding form, whose fields are split across three wizard steps, and
 * derives an error string for each field from its values, where an empty string means valid.
 * validate() computes every error at once. checkStep() copies only one step's errors onto the
 * current form, so other steps keep their earlier error values. stepOk() reads back that step's
 * errors, and firstBadStep() and isValid() walk steps 1 to 3 in order. validate() and checkStep()
 * return new copies, so callers must keep the returned form for the errors to show.
 */
package ui.settings.feePayments

import repository.RouteRequirementDto

/** The Razorpay Route onboarding form state. */
data class RazorpayForm(
    val onlinePaymentEnabled: Boolean = false,
    val bearerType: String = "admin",
    val legalBusinessName: String = "",
    val selectedBusinessTypeIndex: Int = 0,  // index into BUSINESS_TYPE_VALUES; 0 = not selected
    val contactName: String = "",
    val accountHolderName: String = "",
    val email: String = "",
    val phone: String = "",
    val pan: String = "",
    val city: String = "",
    val state: String = "",
    val selectedStateIndex: Int = 0,          // 0 = not selected
    val postalCode: String = "",
    val accountNumber: String = "",
    val ifsc: String = "",
    val gst: String = "",
    // Per-field error strings — empty means valid
    val legalBusinessNameError: String = "",
    val businessTypeError: String = "",
    val emailError: String = "",
    val phoneError: String = "",
    val panError: String = "",
    val cityError: String = "",
    val stateError: String = "",
    val postalCodeError: String = "",
    val accountNumberError: String = "",
    val accountHolderNameError: String = "",
    val ifscError: String = "",
    val linkedAccountId: String? = null,
    val accountStatus: String? = null,
    val activationStatus: String? = null,
    val requirements: List<RouteRequirementDto> = emptyList(),
    val isSaving: Boolean = false,
    val isSavingConfig: Boolean = false,
    val isRefreshingStatus: Boolean = false,
) {
    /** Returns the business-type value or "" if not selected. */
    val businessType: String get() = if (selectedBusinessTypeIndex == 0) "" else BUSINESS_TYPE_VALUES[selectedBusinessTypeIndex]

    /**
     * An empty linkedAccountId counts as not linked, just as null does.
     */
    val isAlreadyLinked: Boolean get() = !linkedAccountId.isNullOrEmpty()

    /** Ordered list of all form field values. */
    fun fields(): List<Any> = listOf(
        legalBusinessName, selectedBusinessTypeIndex, contactName, accountHolderName,
        email, phone, pan, city, selectedStateIndex, postalCode,
        accountNumber, ifsc, gst,
    )

    /**
     * Run validation over every field and return a copy holding the error messages.
     */
    fun validate(): RazorpayForm {
        // isBlank also rejects whitespace-only input, so "   " gets "Required".
        val dbaErr = if (legalBusinessName.isBlank()) "Required" else ""
        // Index 0 is the unselected slot, so choosing nothing fails here, just as businessType
        // returns "" for it.
        val typeErr = if (selectedBusinessTypeIndex == 0) "Required" else ""
        val emailErr = when {
            email.isBlank() -> "Required"
            // This only checks that an "@" is present, so "a@" passes.
            !email.contains("@") -> "Invalid email"
            else -> ""
        }
        val phoneErr = when {
            phone.isBlank() -> "Required"
            // Only the length is checked, so any input of ten or more characters passes, including
            // "abcdefghij" or a 12-digit string.
            phone.length < 10 -> "Invalid phone number"
            else -> ""
        }
        val panErr = when {
            pan.isBlank() -> "Required"
            // matches must cover the whole string: five uppercase letters, four digits, then one
            // uppercase letter. So "aaapl1234c" fails and "AAAPL1234C" passes.
            !Regex("[A-Z]{5}[0-9]{4}[A-Z]").matches(pan) -> "Invalid PAN (e.g. AAAPL1234C)"
            else -> ""
        }
        val cityErr = if (city.isBlank()) "Required" else ""
        val stateErr = if (selectedStateIndex == 0) "Required" else ""
        val pinErr = when {
            postalCode.isBlank() -> "Required"
            // Only the length is checked: "56000" fails as five characters, while any six
            // characters pass.
            postalCode.length != 6 -> "Must be 6 digits"
            else -> ""
        }
        val accErr = if (accountNumber.isBlank()) "Required" else ""
        val accNameErr = if (accountHolderName.isBlank()) "Required" else ""
        val ifscErr = when {
            ifsc.isBlank() -> "Required"
            // Only the length is checked, so exactly 11 characters pass whatever they contain.
            ifsc.length != 11 -> "Must be 11 characters"
            else -> ""
        }
        // All eleven error fields are replaced, so an error from an earlier run is cleared once
        // its field becomes valid.
        return copy(
            legalBusinessNameError = dbaErr,
            businessTypeError = typeErr,
            emailError = emailErr,
            phoneError = phoneErr,
            panError = panErr,
            cityError = cityErr,
            stateError = stateErr,
            postalCodeError = pinErr,
            accountNumberError = accErr,
            accountHolderNameError = accNameErr,
            ifscError = ifscErr,
        )
    }

    /** Returns a copy with only the field errors of the given step updated. */
    fun checkStep(step: Int): RazorpayForm {
        // The whole form is validated, but only this step's errors are copied out of v below.
        val v = validate()
        return when (step) {
            1 -> copy(
                legalBusinessNameError = v.legalBusinessNameError,
                businessTypeError = v.businessTypeError,
                emailError = v.emailError,
                phoneError = v.phoneError,
                panError = v.panError,
            )
            // Any step other than 1 or 2, such as 0 or 4, falls through to the third-step fields.
            2 -> copy(
                cityError = v.cityError,
                stateError = v.stateError,
                postalCodeError = v.postalCodeError,
            )
            else -> copy(
                accountNumberError = v.accountNumberError,
                accountHolderNameError = v.accountHolderNameError,
                ifscError = v.ifscError,
            )
        }
    }

    /** True if every field in [step] has no error. */
    fun stepOk(step: Int): Boolean {
        // This form itself is not changed. The copy is read only to collect this step's errors.
        val c = checkStep(step)
        return when (step) {
            // The list must name the same five errors that checkStep sets for step 1, or a bad
            // field would go unnoticed here.
            1 -> listOf(c.legalBusinessNameError, c.businessTypeError, c.emailError, c.phoneError, c.panError).all { it.isEmpty() }
            2 -> listOf(c.cityError, c.stateError, c.postalCodeError).all { it.isEmpty() }
            else -> listOf(c.accountNumberError, c.accountHolderNameError, c.ifscError).all { it.isEmpty() }
        }
    }

    /** First wizard step that has a validation error, or null if all pass. */
    fun firstBadStep(): Int? = (1..3).firstOrNull { !stepOk(it) }

    /**
     * True only when **all** steps pass validation.
     */
    fun isValid(): Boolean = firstBadStep() == null
}
