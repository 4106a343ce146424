/*
 * Gathers validation errors from field checks and custom conditions, and reports each field's
 * error text to the caller through updateState. isValid then reports the overall result and, when
 * showToast is set, shows an error toast. Only the first error found in the scope is shown, both
 * on its field and in the toast.
 */
package utils.validation

import platform.Toast
import platform.ToastData
import platform.ToastType

class ValidationScope(
    private val updateState: (errorField: String, errorMessage: String?) -> Unit,
    private val showToast: Boolean = true
) {
    private val errors = mutableListOf<String>()
    private var firstError: String? = null

    fun field(
        value: String,
        errorField: String,
        init: FieldValidationScope.() -> Unit
    ) {
        val fieldScope = FieldValidationScope(value).apply(init)

        val error = fieldScope.firstError
        if (error != null) {
            errors.add(error)

            // Only the first failing field gets its message. Later failing fields are cleared with
            // null, so one error shows at a time.
            if (firstError == null) {
                firstError = error
                updateState(errorField, error)
            } else {
                updateState(errorField, null)
            }
        } else {
            updateState(errorField, null)
        }
    }

    /**
     * This records an error but never calls updateState, so a failed custom check can only surface
     * through the toast in isValid.
     */
    fun customValidation(condition: Boolean, message: String) {
        if (!condition) {
            errors.add(message)
            if (firstError == null) {
                firstError = message
            }
        }
    }

    internal fun isValid(): Boolean {
        if (errors.isNotEmpty() && showToast) {
            firstError?.let { error ->
                Toast.show(ToastData(error, ToastType.Error))
            }
        }

        return errors.isEmpty()
    }
}
