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

    private val dao: AttendanceDao = localDatabase.ui2AttendanceDao()

    /** Staff id used to scope batch queries; may be null. */
    private fun getStaffId(): Int? =
        sharePref.currentUser.batchScopeStaffId

    /**
     * Each range passed to the DAO ends on the day after the last day wanted, so the last day is
     * included; here the range covers [day] alone.
     */
    fun collectBatchDay(day: LocalDate): Flow<List<BatchDay>> =
        dao.collectBatchDay(
            getStaffId(),
            dbDay(day),
            dbDay(day.plus(DatePeriod(days = 1)))
        ).map { rows ->
            rows.map {
                BatchDay(
                    batchId = it.batchId,
                    batchName = it.batchName,
                    dayStartTime = it.dayStartTime,
                    active = it.activeDays,
                    enrolled = it.students,
                    present = it.present,
                    absent = it.absent,
                    onLeave = it.onLeave,
                    holiday = it.holiday
                )
            }
        }.flowOn(ioDispatcher)

    /**
     * Both ends are inclusive: from = 1st, to = 7th queries from the 1st up to the 8th, seven
     * days. If two rows share a day, the later row wins in the map.
     */
    fun collectMarkedPerDay(from: LocalDate, to: LocalDate): Flow<Map<LocalDate, Int>> =
        dao.collectMarkedPerDay(
            getStaffId(),
            dbDay(from),
            dbDay(to.plus(DatePeriod(days = 1)))
        ).map { rows ->
            rows.associate { dbDayToDate(it.day) to it.batches }
        }.flowOn(ioDispatcher)

    /**
     * The window spans 31 days: the 30 days before [today] plus [today] itself.
     */
    fun collectStreaks(today: LocalDate): Flow<List<StreakStudent>> =
        dao.collectRecentWithStudent(
            getStaffId(),
            dbDay(today.minus(DatePeriod(days = 30))),
            dbDay(today.plus(DatePeriod(days = 1)))
        ).map { rows -> AttendanceTabRules.streaks(rows) }.flowOn(ioDispatcher)

    /**
     * The triple holds present, absent, onLeave, in that order.
     */
    fun collectStudentMarks(
        studentId: Int, from: LocalDate, to: LocalDate
    ): Flow<Triple<Int, Int, Int>> =
        dao.collectStudentMarks(
            studentId,
            dbDay(from),
            dbDay(to.plus(DatePeriod(days = 1)))
        ).map { Triple(it.present, it.absent, it.onLeave) }.flowOn(ioDispatcher)

    fun collectLeavePending(today: LocalDate): Flow<Int> =
        dao.collectLeavePending(getStaffId(), dbDay(today)).flowOn(ioDispatcher)

    fun collectUsesKiosk(): Flow<Boolean> =
        dao.collectUsesKiosk().flowOn(ioDispatcher)

    /**
     * Unlike the batch, marked-per-day, streak and leave queries, the kiosk queries take no staff
     * id.
     */
    fun collectKioskDay(day: LocalDate): Flow<KioskDayRow> =
        dao.collectKioskDay(
            dbDay(day),
            dbDay(day.plus(DatePeriod(days = 1)))
        ).flowOn(ioDispatcher)

    fun collectLastKioskCheckIn(day: LocalDate): Flow<KioskLastRow> =
        dao.collectLastKioskCheckIn(
            dbDay(day),
            dbDay(day.plus(DatePeriod(days = 1)))
        ).flowOn(ioDispatcher)

    /** Per-staff usual hours — the hours with the highest count over the 30 days before [day]. */
    fun collectUsualStaffHours(day: LocalDate): Flow<Map<Int, Double>> =
        dao.collectStaffHourCounts(
            dbDay(day.minus(DatePeriod(days = 30))),
            dbDay(day)
        ).map { rows ->
            rows.groupBy { it.staffId }.mapValues { (_, list) ->
                list.maxWith(compareBy({ it.n }, { it.hours })).hours
            }
        }.flowOn(ioDispatcher)
}
