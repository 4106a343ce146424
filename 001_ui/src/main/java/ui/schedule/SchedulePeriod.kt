package ui.schedule

/** One teaching period in a batch's teaching day. */
data class SchedulePeriod(
    val slotId: Int,
    val dayOfWeek: Int,
    val batchId: Int,
    val startMinute: Int,
    val endMinute: Int,
    val label: String,
    val subject: String,
    val batchName: String,
    val sectionName: String,
)
