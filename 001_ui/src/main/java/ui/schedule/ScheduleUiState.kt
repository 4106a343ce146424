package ui.schedule

import kotlinx.datetime.isoDayNumber
import utils.newLocalDate

/**
 * `day` and `today` are ISO day numbers (1–7).
 */
data class ScheduleUiState(
    val staffName: String = "",
    val isOwn: Boolean = true,
    val periods: List<SchedulePeriod> = emptyList(),
    val day: Int = newLocalDate().dayOfWeek.isoDayNumber,
    val today: Int = newLocalDate().dayOfWeek.isoDayNumber,
    val minute: Int = 0,
    val markedToday: Set<Int> = emptySet(),
    val canMark: Boolean = false,
    val canHomework: Boolean = false,
    val isLoading: Boolean = true,
)
