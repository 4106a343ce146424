/*
 * Pairs the lists of collected and due fee entries with their total strings.
 */
package utils.documentHelper

data class FeeSummaryDetails(
    val collectedFees: List<CollectedFeeEntry>,
    val totalCollected: String,
    val dueFees: List<DueFeeEntry>,
    val totalDue: String
)
