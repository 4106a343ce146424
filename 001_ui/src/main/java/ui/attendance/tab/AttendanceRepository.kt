/*
 * Wraps the attendance DAO queries as Flows for the Attendance tab, running each one on
 * ioDispatcher through flowOn. Dates are turned into DAO arguments with dbDay(), and a range
 * usually passes the day after its last day as the upper bound. Most batch queries are scoped by
 * the staff id stored in SharePref. Some methods map the rows into tab models or counts before
 * they are emitted.
 */
package ui.attendance.tab

import data.localDb.dao.AttendanceDao
import data.localDb.dao.KioskDayRow
import data.localDb.dao.KioskLastRow
import database.LocalDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.datetime.DatePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import platform.ioDispatcher
import utils.SharePref
import utils.batchScopeStaffId

/**
 * Everything the Attendance tab reads, exposed as Flows running on the IO
 * dispatcher.
 */
class AttendanceRepository(localDatabase: LocalDatabase, private val sharePref: SharePref) {

    /**
     * Created once when the repository is built, so every Flow here reads from the same DAO
     * instance.
     */
    private val dao: AttendanceDao = localDatabase.ui2AttendanceDao()

    /** Staff id used to scope batch queries; may be null. */
    private fun getStaffId(): Int? =
        sharePref.currentUser.batchScopeStaffId

    /**
     * The staff id is read when this method is called, not on each emission, so a change of user
     * needs a new call. For day D the bounds are D and D+1.
     */
    fun collectBatchDay(day: LocalDate): Flow<List<BatchDay>> =
        dao.collectBatchDay(
            getStaffId(),
            day.dbDay(),
            day.plus(DatePeriod(days = 1)).dbDay()
        ).map { rows ->
            rows.map {
                // Besides copying fields, this renames dayStartTime to startMinutes and onLeave to
                // leave.
                BatchDay(
                    batchId = it.batchId,
                    name = it.batchName,
                    startMinutes = it.dayStartTime,
                    activeDays = it.activeDays,
                    students = it.students,
                    present = it.present,
                    absent = it.absent,
                    leave = it.onLeave,
                    holiday = it.holiday
                )
            }
        }.flowOn(ioDispatcher)

    /**
     * Days with no rows do not appear in the map. If two rows convert to the same date, associate
     * keeps the later one.
     */
    fun collectMarkedPerDay(from: LocalDate, to: LocalDate): Flow<Map<LocalDate, Int>> =
        dao.collectMarkedPerDay(
            getStaffId(),
            from.dbDay(),
            to.plus(DatePeriod(days = 1)).dbDay()
        ).map { rows ->
            rows.associate { it.day.dbDayToDate() to it.batches }
        }.flowOn(ioDispatcher)

    /**
     * The window runs from 30 days before today to the day after today, and
     * AttendanceTabRules.streaks builds the result from those rows.
     */
    fun collectStreaks(today: LocalDate): Flow<List<StreakStudent>> =
        dao.collectRecentWithStudent(
            getStaffId(),
            today.minus(DatePeriod(days = 30)).dbDay(),
            today.plus(DatePeriod(days = 1)).dbDay()
        ).map { rows -> AttendanceTabRules.streaks(rows) }.flowOn(ioDispatcher)

    /**
     * The Triple holds present, absent and leave, in that order. This query is keyed by student
     * only, with no staff scope.
     */
    fun collectStudentMarks(
        studentId: Int, from: LocalDate, to: LocalDate
    ): Flow<Triple<Int, Int, Int>> =
        dao.collectStudentMarks(
            studentId,
            from.dbDay(),
            to.plus(DatePeriod(days = 1)).dbDay()
        ).map { Triple(it.present, it.absent, it.onLeave) }.flowOn(ioDispatcher)

    /**
     * Only today's dbDay value is passed, with no upper bound, and the query is staff-scoped.
     */
    fun collectLeavePending(today: LocalDate): Flow<Int> =
        dao.collectLeavePending(getStaffId(), today.dbDay()).flowOn(ioDispatcher)

    /**
     * Takes no date and no staff id.
     */
    fun collectUsesKiosk(): Flow<Boolean> =
        dao.collectUsesKiosk().flowOn(ioDispatcher)

    /**
     * The kiosk queries are bounded by day only and are not staff-scoped.
     */
    fun collectKioskDay(day: LocalDate): Flow<KioskDayRow> =
        dao.collectKioskDay(
            day.dbDay(),
            day.plus(DatePeriod(days = 1)).dbDay()
        ).flowOn(ioDispatcher)

    /**
     * Emits null when the query returns no row.
     */
    fun collectLastKioskCheckIn(day: LocalDate): Flow<KioskLastRow?> =
        dao.collectLastKioskCheckIn(
            day.dbDay(),
            day.plus(DatePeriod(days = 1)).dbDay()
        ).flowOn(ioDispatcher)

    /** Per-staff usual hours — the hours with the highest count over the 30 days before [day]. */
    fun collectUsualStaffHours(day: LocalDate): Flow<Map<Int, Double>> =
        dao.collectStaffHourCounts(
            day.minus(DatePeriod(days = 30)).dbDay(),
            day.dbDay()
        ).map { rows ->
            rows.groupBy { it.staffId }.mapValues { (_, list) ->
                list.maxWith(compareBy({ it.n }, { it.hours })).hours
            }
        }.flowOn(ioDispatcher)
}
