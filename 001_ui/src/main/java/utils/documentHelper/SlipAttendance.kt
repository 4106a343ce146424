package utils.documentHelper

/**
 * Optional "Attendance" section for a printed salary slip. It does not affect any of the slip's numbers.
 */
data class SlipAttendance(
    val period: String,
    val present: Int,
    val halfDay: Int,
    val absent: Int,
    val holiday: Int,
    val hours: String?,
    val base: Double,
    val bonus: Double,
    val cut: Double,
    val checkInDays: Int = 0,     // 0 hides the check-in rows
    val usualIn: String? = null,
    val avgDay: String? = null,
    val paidLeaveDays: Double = 0.0, // may be fractional; paid, so not cut
) {
    /**
     * Half days count as full days here; for example, present 18 and halfDay 4 give 22.
     */
    val worked: Int get() = present + halfDay
    /**
     * Holidays are left out, so 18 + 4 + 3 absent gives 25 and the slip reads "22 of 25".
     */
    val workDays: Int get() = present + halfDay + absent
}
