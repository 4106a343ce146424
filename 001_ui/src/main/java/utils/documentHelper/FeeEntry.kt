/*
 * One fee line, with an optional label and an optional amount kept as text.
 */
package utils.documentHelper

data class FeeEntry(
    val feeLabel: String? = null,
    val amount: String? = null
)
