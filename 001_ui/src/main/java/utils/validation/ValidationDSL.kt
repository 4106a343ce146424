package utils.validation

/**
 * Universal utility for common validation patterns
 * 
 * Usage in any ViewModel:
 * ```
 * val isValid = validateForm {
 *     field(name, "nameError") { required("Please enter name") }
 *     phoneField(mobile1, "mobileNo1Error")
 * }
 * ```
 */

// Runs the validation rules and reports each field error through updateState
fun validate(
    updateState: (String, String?) -> Unit,
    showToast: Boolean = true,
    init: ValidationScope.() -> Unit
): Boolean {
    val scope = ValidationScope(updateState, showToast)
    // The result is read only after init has run every rule against this scope.
    scope.init()
    return scope.isValid()
}
