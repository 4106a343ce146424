/*
 * Due fee data grouped per batch, with an optional total due amount.
 */
package utils.documentHelper

data class DueFeeDetails(
    val entries: List<BatchWiseDueEntry>,
    val totalDue: String? = null
)
