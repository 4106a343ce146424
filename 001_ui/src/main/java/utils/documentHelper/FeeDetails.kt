/*
 * Holds fee line items plus optional total, remark, payment mode and discount strings.
 */
package utils.documentHelper

data class FeeDetails(
    val entries: List<FeeEntry>,
    val amount: String? = null,
    val remark: String? = null,
    val mode: String? = null,
    val discount: String? = null
)
