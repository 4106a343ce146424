package utils.validation

import utils.BaseViewModel

// Universal validation using BaseViewModel for maximum reusability
fun <T> BaseViewModel<T>.validateForm(
    showToast: Boolean = true,
    validationRules: ValidationScope.() -> Unit
): Boolean {
    return validate({ errorField, error -> updateStateByReflection(errorField, error) }, showToast, validationRules)
}

// Placeholder: each ViewModel must provide its own state update for error fields
fun <T> BaseViewModel<T>.updateStateByReflection(errorField: String, error: String?) {
    throw NotImplementedError("Each ViewModel must implement updateStateByReflection for their specific state")
}

/**
 * Super concise field validation extensions - just like universal error methods!
 */

// Name field validation
fun ValidationScope.nameField(value: String, errorField: String = "nameError") {
    field(value, errorField, ValidationRules.nameValidation())
}

// Phone field validation  
fun ValidationScope.phoneField(value: String, errorField: String = "phoneError") {
    field(value, errorField, ValidationRules.phoneValidation())
}

// Email field validation
fun ValidationScope.emailField(value: String, errorField: String = "emailError") {
    field(value, errorField, ValidationRules.emailValidation())
}

// Password field validation
fun ValidationScope.passwordField(value: String, errorField: String = "passwordError") {
    field(value, errorField, ValidationRules.passwordValidation())
}

// Salary field validation
fun ValidationScope.salaryField(value: String, errorField: String = "salaryError") {
    field(value, errorField, ValidationRules.salaryValidation())
}

// Required field validation
fun ValidationScope.requiredField(value: String, errorField: String, fieldName: String) {
    field(value, errorField) {
        required("Please enter $fieldName")
    }
}

// Multiple phone fields validation
fun ValidationScope.phoneFields(vararg phoneData: Pair<String, String>) {
    // Each pair is (value, errorField). Blank values fail, because phoneField includes required.
    phoneData.forEach { (value, errorField) ->
        phoneField(value, errorField)
    }
}

// Conditional phone validation (at least one required)
fun ValidationScope.atLeastOnePhone(phone1: String, phone1Error: String, phone2: String, phone2Error: String, message: String = "Please enter at least one mobile number") {
    // With both blank, custom(false) always fails, so each field gets the same message. Otherwise
    // a blank number is left unchecked and accepted.
    if (phone1.trim().isEmpty() && phone2.trim().isEmpty()) {
        field(phone1, phone1Error) { custom(false, message) }
        field(phone2, phone2Error) { custom(false, message) }
    } else {
        if (phone1.trim().isNotEmpty()) phoneField(phone1, phone1Error)
        if (phone2.trim().isNotEmpty()) phoneField(phone2, phone2Error)
    }
}

// Date validation
fun ValidationScope.dateField(value: String, errorField: String = "dateError", message: String = "Please select date") {
    // Only non-blank is checked, so any text counts as a date.
    field(value, errorField) {
        required(message)
    }
}

// Optional field validation (only validate if not empty)
fun ValidationScope.optionalField(value: String, errorField: String, validation: FieldValidationScope.() -> Unit) {
    // Blank input runs no rules for this field, so a required() inside validation never fires.
    if (value.trim().isNotEmpty()) {
        field(value, errorField, validation)
    }
}

// Number field with custom message
fun ValidationScope.numberField(value: String, errorField: String = "numberError", fieldName: String = "number", allowZero: Boolean = false) {
    // Rule order sets the message: blank gets "Please enter", "abc" gets "valid" and "0" gets the
    // positive message. With allowZero, negatives such as "-5" also pass.
    field(value, errorField) {
        required("Please enter $fieldName")
        numeric("Please enter a valid $fieldName")
        if (!allowZero) positiveNumber("$fieldName must be greater than 0")
    }
}
