package utils.documentHelper

/** The due fees of one batch; a null or blank batch name prints no batch heading. */
data class BatchWiseDueEntry(
    val batchName: String?,
    val dueEntries: List<DueFeeEntry>
)
