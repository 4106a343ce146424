package utils.documentHelper

/**
 * One batch's group of due fees in a dues listing.
 */
data class BatchWiseDueEntry(
    val batchName: String?,
    val dueEntries: List<DueFeeEntry>
)
