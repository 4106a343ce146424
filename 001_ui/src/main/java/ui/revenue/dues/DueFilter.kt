package ui.revenue.dues

/** The filters applied to the dues list, search phrase included. */
data class DueFilter(
    val query: String = "",
    val batchId: Int? = null,
    val show: DueShow = DueShow.Studying,
    val onlyLate: Boolean = false,
    val onlyOld: Boolean = false,
    val kind: DueFeeKind? = null,
) {
    /** Number of active filters, not counting the search phrase. */
    val count: Int
        get() = listOf(batchId != null, show != DueShow.Studying, onlyLate, onlyOld, kind != null)
            .count { it }
}
