/*
 * Immutable issue record; printed defaults to an empty map when omitted.
 */
package ui.certificate

data class CertHistory(
    val forLine: String,
    val issuedOn: String,
    val designId: String,
    val kind: String,
    val numbers: Map<Int, String>,
    val printed: Map<String, String> = emptyMap(),
)
