package ui.student

/**
 * The student list's filter. The custom-field axes are one selection set per
 * field id. [count] is the number of active filters: any batch selection counts
 * as one, as does each custom field with a non-empty selection.
 */
data class StudentFilter(
    val query: String = "",
    val batchIds: Set<Int> = emptySet(),
    val stint: BatchStint = BatchStint.Current,
    val onlyUnassigned: Boolean = false,
    val show: StudentShow = StudentShow.Active,
    val onlyOwing: Boolean = false,
    val onlyNoApp: Boolean = false,
    val onlyBirthdayMonth: Boolean = false,
    val onlyTwice: Boolean = false,
    val fields: Map<String, Set<String>> = emptyMap(),
) {
    /**
     * Query, stint and show are left out, so a default filter or a plain text search counts as
     * zero.
     */
    val count: Int
        get() {
            val flags = listOf(
                batchIds.isNotEmpty(),
                onlyUnassigned,
                onlyOwing,
                onlyNoApp,
                onlyBirthdayMonth,
                onlyTwice,
            )
            // Any number of batch ids adds one; onlyOwing plus two fields with picks gives 3, and
            // an emptied field set adds nothing.
            return flags.count { it } + fields.count { it.value.isNotEmpty() }
        }
}
