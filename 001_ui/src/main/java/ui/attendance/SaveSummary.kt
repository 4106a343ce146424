package ui.attendance

/**
 * Summary of a saved attendance: [counts] carries the present/absent split, [reached] is how many parents were
 * reached (nullable), [parents] the parent count.
 */
data class SaveSummary(val counts: AttendanceCounts, val reached: Int?, val parents: Int)
