/*
 * One due fee line; every field is an optional string.
 */
package utils.documentHelper

data class DueFeeEntry(
    val feeLabel: String? = null,
    val feeType: String? = null,
    val amount: String? = null,
    val dueDate: String? = null
)
