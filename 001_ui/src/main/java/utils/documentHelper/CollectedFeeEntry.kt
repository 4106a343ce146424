/*
 * Holds one collected fee record, with every field, the amount included, stored as a String.
 */
package utils.documentHelper

data class CollectedFeeEntry(
    val receiptNo: String,
    val date: String,
    val feeLabel: String,
    val feeType: String,
    val amount: String,
    val paymentMode: String
)
