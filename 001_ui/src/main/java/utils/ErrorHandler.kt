/*
 * Turns errors and form input into short user-facing messages and shows them as toasts.
 * handleApiError maps an error's message text to a fixed sentence and toasts it unless told not
 * to. handleValidationError returns null for an acceptable value and a message otherwise, without
 * showing a toast. The permission, file and database helpers build a sentence from their argument,
 * toast it and return it.
 */
package utils

import platform.Toast
import platform.ToastData
import platform.ToastType

object ErrorHandler {
    
    /**
     * Handles API errors with user-friendly messages
     */
    fun handleApiError(
        error: Throwable?,
        defaultMessage: String = "Something went wrong. Please try again.",
        showToast: Boolean = true
    ): String {
        // Checks run in order and the first substring match wins: "Network timeout" yields the
        // network text. A null error or a blank message falls to defaultMessage, and any other
        // unmatched message is returned unchanged.
        val errorMessage = when {
            error?.message?.contains("Network", ignoreCase = true) == true -> {
                "Network error. Please check your internet connection."
            }
            error?.message?.contains("timeout", ignoreCase = true) == true -> {
                "Request timeout. Please try again."
            }
            error?.message?.contains("unauthorized", ignoreCase = true) == true -> {
                "Session expired. Please login again."
            }
            error?.message?.contains("not found", ignoreCase = true) == true -> {
                "Requested data not found."
            }
            error?.message?.contains("server", ignoreCase = true) == true -> {
                "Server error. Please try again later."
            }
            error?.message.isNullOrBlank() -> defaultMessage
            else -> error?.message ?: defaultMessage
        }
        
        // The same text is toasted and returned, so with showToast false a caller can show the
        // returned text elsewhere.
        if (showToast) {
            showErrorToast(errorMessage)
        }
        
        return errorMessage
    }
    
    /**
     * Handles validation errors
     */
    fun handleValidationError(
        fieldName: String,
        value: String,
        validationType: ValidationType
    ): String? {
        return when (validationType) {
            ValidationType.REQUIRED -> {
                // Trimming means a value of only spaces counts as empty.
                if (value.trim().isEmpty()) "Please enter $fieldName" else null
            }
            ValidationType.EMAIL -> {
                if (value.isValidEmail()) null else "Please enter a valid email address"
            }
            ValidationType.PHONE -> {
                if (value.isValidPhone()) null else "Please enter a valid phone number"
            }
            ValidationType.POSITIVE_NUMBER -> {
                // "Infinity" parses but fails isFinite, and "0" or "-3" fail the sign check, so
                // each of them gets the message.
                if (value.toDoubleOrNull()?.let { it.isFinite() && it > 0.0 } == true) null 
                else "Please enter a valid $fieldName"
            }
            ValidationType.MIN_LENGTH -> {
                // The check is on raw length, so surrounding spaces count toward the two
                // characters.
                if (value.length >= 2) null else "$fieldName must be at least 2 characters"
            }
            ValidationType.PASSWORD -> {
                if (value.length >= 4) null else "Password must be at least 4 characters"
            }
        }
    }
    
    /**
     * Shows error toast message
     */
    fun showErrorToast(message: String) {
        Toast.show(ToastData(message, ToastType.Error))
    }
    
    /**
     * Shows success toast message
     */
    fun showSuccessToast(message: String) {
        Toast.show(ToastData(message, ToastType.Success))
    }
    
    /**
     * Shows info toast message
     */
    fun showInfoToast(message: String) {
        Toast.show(ToastData(message, ToastType.Info))
    }
    
    /**
     * Handles permission denied errors
     */
    fun handlePermissionError(action: String = "perform this action"): String {
        val message = "You don't have permission to $action"
        showErrorToast(message)
        return message
    }
    
    /**
     * Handles file operation errors
     */
    fun handleFileError(operation: String = "file operation"): String {
        // Like the permission and database helpers, this always shows a toast and returns the same
        // text.
        val message = "Failed to complete $operation. Please try again."
        showErrorToast(message)
        return message
    }
    
    /**
     * Handles database errors
     */
    fun handleDatabaseError(operation: String = "database operation"): String {
        val message = "Failed to complete $operation. Please check your data and try again."
        showErrorToast(message)
        return message
    }
    
    // Extension functions for validation
    private fun String.isValidEmail(): Boolean {
        return trim().matches(Regex("^[A-Za-z0-9+_.-]+@([A-Za-z0-9.-]+\\.[A-Za-z]{2,})$"))
    }
    
    private fun String.isValidPhone(): Boolean {
        // "+1 555-123-4567" becomes "+15551234567", eleven digits after the plus, which is inside
        // the ten-to-fifteen digit range.
        val cleanPhone = trim().replace(" ", "").replace("-", "")
        return cleanPhone.matches(Regex("^[+]?[0-9]{10,15}$"))
    }
}
