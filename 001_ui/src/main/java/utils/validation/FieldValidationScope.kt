/*
 * Checks one string against a chain of rules and keeps only the first failure message. Each rule
 * method checks the error field first and does nothing once an error is set, so call order decides
 * which message wins. Most rules test the trimmed value, and email, phone, numeric, positiveNumber
 * and pattern skip blank input, leaving required to report it.
 */
package utils.validation

/**
 * Field-level validation scope - DSL for individual field validations
 */
class FieldValidationScope(private val value: String) {
    /**
     * Null means no rule has failed yet, and once set it is never overwritten.
     */
    private var error: String? = null
    
    fun required(message: String = "This field is required") {
        if (error == null && value.trim().isEmpty()) {
            error = message
        }
    }
    
    fun minLength(length: Int, message: String = "Minimum $length characters required") {
        if (error == null && value.trim().length < length) {
            error = message
        }
    }
    
    fun maxLength(length: Int, message: String = "Maximum $length characters allowed") {
        if (error == null && value.trim().length > length) {
            error = message
        }
    }
    
    fun email(message: String = "Please enter a valid email address") {
        if (error == null && value.trim().isNotEmpty()) {
            val emailRegex = "^[A-Za-z0-9+_.-]+@([A-Za-z0-9.-]+\\.[A-Za-z]{2,})$".toRegex()
            if (!emailRegex.matches(value.trim())) {
                error = message
            }
        }
    }
    
    fun phone(message: String = "Please enter a valid phone number") {
        if (error == null && value.trim().isNotEmpty()) {
            val phoneRegex = "^[+]?[0-9]{10,15}$".toRegex()
            // Spaces are removed before matching, so "+91 98765 43210" becomes a plus and 12
            // digits, inside the 10 to 15 digit range.
            if (!phoneRegex.matches(value.trim().replace(" ", ""))) {
                error = message
            }
        }
    }
    
    fun numeric(message: String = "Please enter a valid number") {
        if (error == null && value.trim().isNotEmpty() && value.trim().toDoubleOrNull() == null) {
            error = message
        }
    }
    
    fun positiveNumber(message: String = "Please enter a positive number") {
        if (error == null && value.trim().isNotEmpty()) {
            val number = value.trim().toDoubleOrNull()
            // Zero, negatives and non-numeric text such as "abc" all fail.
            if (number == null || number <= 0.0) {
                error = message
            }
        }
    }
    
    /**
     * Ignores the field value; the caller supplies the condition.
     */
    fun custom(condition: Boolean, message: String) {
        if (error == null && !condition) {
            error = message
        }
    }
    
    fun pattern(regex: Regex, message: String = "Invalid format") {
        if (error == null && value.trim().isNotEmpty() && !regex.matches(value.trim())) {
            error = message
        }
    }
    
    /**
     * Read after the rules run; null means every rule called has passed.
     */
    internal val firstError: String? get() = error
}
