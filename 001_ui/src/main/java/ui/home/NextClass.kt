package ui.home

// An upcoming class of a batch and what the teacher can do for it.
// startMinutes may be null when no start time is known.
data class NextClass(
    val batchId: Int,
    val name: String,
    val startMinutes: Int?,
    val students: Int,
    val marked: Boolean,
    val isNow: Boolean,
    val canMark: Boolean,
    val canHomework: Boolean,
    val canClasswork: Boolean,
)
