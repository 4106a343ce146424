/*
 * Lists the kinds of input validation check, from required fields to passwords.
 */
package utils

enum class ValidationType {
    REQUIRED,
    EMAIL,
    PHONE,
    POSITIVE_NUMBER,
    MIN_LENGTH,
    PASSWORD
}
