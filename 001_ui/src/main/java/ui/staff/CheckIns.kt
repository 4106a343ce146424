package ui.staff

/**
 * What we learned from the check-ins we have: the days we have seen, what time
 * the person usually arrives, how long a day is, and the minutes in total.
 * The usual arrival and the average day can be null.
 */
data class CheckIns(
    val days: Int,
    val usualIn: Int?,
    val avgMinutes: Int?,
    val totalMinutes: Int
)
