/*
 * Helpers for the attendance view model that pick the starting date from saved state and order the
 * student list.
 */
package ui.attendance

import androidx.savedstate.SavedState
import data.domain.useCaseModel.StudentAttendanceItem
import kotlinx.datetime.LocalDate
import utils.extractString
import utils.newLocalDate

internal const val HOLD_HINT_VISITS = 3

internal const val HOLD_HINT_DONE = 99

internal const val REMARK_MAX = 255

internal fun today(): LocalDate = newLocalDate()

// alphabetical vs roll-number order.
internal fun List<StudentAttendanceItem>.sortStudents(byName: Boolean): List<StudentAttendanceItem> =
    if (byName) sortedBy { it.name.lowercase() }
    else sortedWith(compareBy({ it.rollNumber ?: Int.MAX_VALUE }, { it.name.lowercase() }))

/**
 * Uses the saved "date" only when it parses and is not after today; a missing bundle, unreadable
 * text or future date gives today.
 */
internal fun startDate(bundle: SavedState?): LocalDate {
    val saved = runCatching { LocalDate.parse(bundle.extractString("date")) }.getOrNull()
    return when {
        saved != null && saved <= today() -> saved
        else -> today()
    }
}
