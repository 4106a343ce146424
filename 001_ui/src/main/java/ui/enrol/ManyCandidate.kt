package ui.enrol

import kotlinx.datetime.LocalDate

/** One student as the batch picker sees them. **[hereSince]** is when they
 * reached the batch now viewed; null when they are not in it. */
data class ManyCandidate(
    val studentId: Int,
    val name: String,
    val roll: Int,
    val hereSince: LocalDate? = null,
    val studying: List<String> = emptyList(),
    val leftName: String? = null,
    val leftOn: LocalDate? = null,
    /** Every batch they have studied in. */
    val batchIds: Set<Int> = emptySet(),
) {
    /**
     * Derived from hereSince alone, so a student with a null date never counts as here.
     */
    val here: Boolean get() = hereSince != null
}
