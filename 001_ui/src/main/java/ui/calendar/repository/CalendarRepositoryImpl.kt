/*
 * Builds reactive calendar data for a date range by combining several database flows from the
 * inherited dao into domain lists and a per-day map. collectMonthGrid merges two halves: academic
 * data (calendar entries plus exam, homework and classwork overlays) and people data (staff tasks,
 * leaves and student birthdays). The halves are combined into one map from date to
 * CalendarDayItem. Each result flow re-emits whenever any source flow emits, and most run their
 * mapping on ioDispatcher. Student views are narrowed: they get no tasks, only their own leaves,
 * and only entries flagged visible to students.
 */
package ui.calendar.repository

import data.domain.model.CalendarEntry
import data.domain.toDomain
import data.domain.useCaseModel.StaffListItem
import data.localDb.entity.StaffTaskEntity
import data.localDb.enumPackage.LeaveSubjectType

import database.LocalDatabase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.LocalDate
import kotlinx.datetime.number

import platform.ioDispatcher

import repository.BaseRepository

import ui.calendar.model.CalendarDayItem
import ui.calendar.model.CalendarOverlay
import ui.calendar.model.OverlayKind
import ui.calendar.model.StaffTaskItem

class CalendarRepositoryImpl(
     localDatabase: LocalDatabase
) : BaseRepository(localDatabase), CalendarRepository {

    /**
     * Emits the raw rows in the range converted to domain entries, doing the conversion off the
     * caller's dispatcher.
     */
    override fun collectEntriesInMonth(
        monthStart: LocalDate,
        monthEnd: LocalDate,
    ): Flow<List<CalendarEntry>> =
        dao.collectCalendarEntriesInRange(monthStart, monthEnd)
            .map { rows -> rows.map { it.toDomain() } }
            .flowOn(ioDispatcher)

    /**
     * The returned map holds keys only for dates that have at least one entry or overlay. Empty
     * days are absent rather than mapped to an empty item.
     */
    override fun collectMonthGrid(
        monthStart: LocalDate,
        monthEnd: LocalDate,
        forStudent: Boolean,
        viewerStaffId: Int?,
        viewerStudentId: Int?,
    ): Flow<Map<LocalDate, CalendarDayItem>> {
        // Academic overlays + entries.
        val academic = combine(
            dao.collectCalendarEntriesInRange(monthStart, monthEnd),
            dao.collectExamOverlay(monthStart, monthEnd),
            dao.collectHomeWorkOverlay(monthStart, monthEnd),
            dao.collectClassWorkOverlay(monthStart, monthEnd),
        ) { entries, exams, homework, classwork ->
            val byDate = mutableMapOf<LocalDate, MutableList<CalendarOverlay>>()
            // Overlays are appended in the order exams, homework, then classwork, so that is their
            // order within a day's list.
            exams.forEach { byDate.getOrPut(it.date) { mutableListOf() }.add(CalendarOverlay(OverlayKind.Exam, it.label)) }
            homework.forEach { byDate.getOrPut(it.date) { mutableListOf() }.add(CalendarOverlay(OverlayKind.HomeWork, it.label)) }
            classwork.forEach { byDate.getOrPut(it.date) { mutableListOf() }.add(CalendarOverlay(OverlayKind.ClassWork, it.label)) }
            // Student view only sees entries flagged visible to students.
            val visibleEntries = entries
                .map { it.toDomain() }
                .filter { !forStudent || it.visibleToStudents }
            // Returned as a pair so the final combine can destructure entries and overlays in one
            // lambda parameter.
            visibleEntries to byDate
        }
        // Tasks only for staff; a student sees only their own leave.
        val tasksFlow: Flow<List<StaffTaskEntity>> = if (forStudent) flowOf(emptyList())
            else viewerStaffId?.let { dao.collectStaffTasksFor(it) } ?: dao.collectStaffTasks()
        val leavesFlow = dao.collectLeaves().map { leaves ->
            if (forStudent) leaves.filter { it.subjectType == LeaveSubjectType.STUDENT && it.subjectId == viewerStudentId }
            else leaves
        }
        val people = combine(
            tasksFlow,
            leavesFlow,
            dao.collectAllStudents(),
            dao.collectStaffListItems(),
        ) { tasks, leaves, studentsF, staffF ->
            val byDate = mutableMapOf<LocalDate, MutableList<CalendarOverlay>>()
            // The task flows are not range-limited, so tasks are kept here only when their due
            // date falls between monthStart and monthEnd inclusive.
            tasks.filter { it.dueDate in monthStart..monthEnd }.forEach {
                byDate.getOrPut(it.dueDate) { mutableListOf() }.add(CalendarOverlay(OverlayKind.Task, it.title, it.toDomain()))
            }
            leaves.forEach { leave ->
                val who = if (leave.subjectType == LeaveSubjectType.STUDENT) studentsF.firstOrNull { it.studentId == leave.subjectId }?.name
                          else staffF.firstOrNull { it.staffId == leave.subjectId }?.name
                // A leave may span several days — expand the range into each day
                // in the month so every leave day gets a "Leave" badge (capped for safety).
                var d = if (leave.fromDate < monthStart) monthStart else leave.fromDate
                val until = if (leave.toDate > monthEnd) monthEnd else leave.toDate
                var guard = 0
                // The guard stops after 40 days, so any leave days beyond the 40th day of the
                // range get no badge.
                while (d <= until && guard < 40) {
                    // If the subject id matches no student or staff member, the badge label is an
                    // empty string.
                    byDate.getOrPut(d) { mutableListOf() }.add(CalendarOverlay(OverlayKind.Leave, who ?: ""))
                    d = LocalDate.fromEpochDays(d.toEpochDays() + 1)
                    guard++
                }
            }
            // Birthdays — repeat every year on month/day. Leap-day (Feb 29)
            // birthdays land only in leap years.
            studentsF.forEach { s ->
                val dob = s.dob ?: return@forEach
                // Scans every day of the range and compares only month and day, ignoring year. A
                // Feb 29 birth date therefore matches only when the range contains a Feb 29.
                var cursor = monthStart
                var guard = 0
                while (cursor <= monthEnd && guard < 40) {
                    if (cursor.month.number == dob.month.number && cursor.day == dob.day) {
                        byDate.getOrPut(cursor) { mutableListOf() }.add(CalendarOverlay(OverlayKind.Birthday, s.name))
                    }
                    cursor = LocalDate.fromEpochDays(cursor.toEpochDays() + 1)
                    guard++
                }
            }
            byDate
        }
        // Emits only after both academic and people flows have produced a value, then again on
        // every later emission from either.
        return combine(academic, people) { (entries, academicOverlays), peopleOverlays ->
            val days = mutableMapOf<LocalDate, CalendarDayItem>()
            // Dates come from both overlay maps plus each entry's days clipped to the range. The
            // set removes duplicates where several sources share a date.
            val allDates = (academicOverlays.keys + peopleOverlays.keys + entries.flatMap { entry ->
                // expand the multi-day range into each day so chips show on every
                // date the event covers (clipped to the visible month, bounded).
                val s = if (entry.fromDate < monthStart) monthStart else entry.fromDate
                val e = if (entry.toDate > monthEnd) monthEnd else entry.toDate
                val list = mutableListOf<LocalDate>()
                var d = s
                var guard = 0
                while (d <= e && guard < 40) { list += d; d = LocalDate.fromEpochDays(d.toEpochDays() + 1); guard++ }
                list
            }).toSet()
            // Entries are matched against their full unclipped range, so a multi-day entry appears
            // in the item of every date it covers. Overlays list academic ones before people ones.
            allDates.forEach { d ->
                days[d] = CalendarDayItem(
                    entries = entries.filter { d in it.fromDate..it.toDate },
                    overlays = (academicOverlays[d] ?: emptyList()) + (peopleOverlays[d] ?: emptyList()),
                )
            }
            days
        }.flowOn(ioDispatcher)
    }

    /**
     * A null staffId yields every task, otherwise only that staff member's tasks.
     */
    override fun collectTasks(staffId: Int?): Flow<List<StaffTaskItem>> {
        val tasksFlow = staffId?.let { dao.collectStaffTasksFor(it) } ?: dao.collectStaffTasks()
        return combine(tasksFlow, dao.collectStaffListItems()) { tasks, staff ->
            tasks.map { t ->
                val s = staff.firstOrNull { it.staffId == t.assignedTo }
                // When no staff item matches assignedTo, the name falls back to text such as
                // "Staff #7" and the picture is null.
                StaffTaskItem(t.toDomain(), s?.name ?: "Staff #${t.assignedTo}", s?.pic)
            }
        }.flowOn(ioDispatcher)
    }

    /**
     * Returned directly from the dao with no mapping or flowOn.
     */
    override fun collectStaffOptions(): Flow<List<StaffListItem>> = dao.collectStaffListItems()
}
