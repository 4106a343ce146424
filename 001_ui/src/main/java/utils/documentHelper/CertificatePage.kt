/*
 * Holds the text fields for one certificate page as an immutable value.
 */
package utils.documentHelper

data class CertificatePage(
    val name: String,
    val parentLine: String,
    val bodyBefore: String,
    val forPart: String,
    val bodyAfter: String,
    val number: String,
    val date: String,
)
