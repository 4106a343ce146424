/*
 * Declares the calendar's data source. Every method returns a Flow that callers collect, rather
 * than a single value. Month queries take start and end dates, and the grid result is a map keyed
 * by LocalDate.
 */
package ui.calendar.repository

import data.domain.model.CalendarEntry
import data.domain.useCaseModel.StaffListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.LocalDate
import ui.calendar.model.CalendarDayItem
import ui.calendar.model.StaffTaskItem

interface CalendarRepository {

    fun collectEntriesInMonth(
        monthStart: LocalDate,
        monthEnd: LocalDate,
    ): Flow<List<CalendarEntry>>

    fun collectMonthGrid(
        monthStart: LocalDate,
        monthEnd: LocalDate,
        forStudent: Boolean,
        viewerStaffId: Int? = null,
        viewerStudentId: Int? = null,
    ): Flow<Map<LocalDate, CalendarDayItem>>

    fun collectTasks(staffId: Int?): Flow<List<StaffTaskItem>>

    fun collectStaffOptions(): Flow<List<StaffListItem>>
}
