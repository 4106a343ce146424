/*
 * Immutable record pairing a batch id and name with student ids.
 */
package ui.certificate

data class CertGroup(
    val batchId: Int,
    val name: String,
    val studentIds: List<Int>,
)
