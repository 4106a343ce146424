/*
 * Pairs total attendees with marked attendances and reports them as a whole-number percentage or a
 * fraction string.
 */
package data.domain.useCaseModel

data class TotalAttendanceCount(
    val totalAttendees: Int = 0,
    val markedAttendances: Int = 0
) {
    fun getProgress(): Int {
        // Integer division truncates, so 7 of 9 gives 77, and a zero total returns 0.
        return if (totalAttendees == 0) 0 else (markedAttendances * 100) / totalAttendees
    }

    fun getAttendanceString(): String {
        return "$markedAttendances/$totalAttendees"
    }
}
