/*
 * Monthly attendance tallies and pay sums; the derived day counts leave holidays out.
 */
package ui.staff

data class StaffMonth(
    val present: Int,
    val halfDay: Int,
    val absent: Int,
    val holiday: Int,
    val hours: Double,
    val earned: Double,
    val bonus: Double,
    val cut: Double,
) {
    val worked: Int get() = present + halfDay
    val workDays: Int get() = present + halfDay + absent
    /**
     * Reverses bonus and cut from earned, e.g. 1000 earned, 100 bonus, 50 cut gives 950.
     */
    val base: Double get() = earned - bonus + cut
}
