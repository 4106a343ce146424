/*
 * Converts each TodayRow from the database flow into a TodayCounts model and emits it to the
 * wrapped collector, waiting for that emit to finish, so downstream suspension and cancellation
 * reach the upstream collect directly.
 */
package ui.home.repository

import data.localDb.dao.TodayRow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.TodayCounts

internal class TodayCountsCollector(
    private val collector: FlowCollector<TodayCounts>,
) : FlowCollector<TodayRow> {
    override suspend fun emit(v: TodayRow) {
        // The three date fields are nullable and pass through dbDayToDate only when present, so a
        // missing date in the row stays null in the model; every count is copied unchanged under
        // the same name.
        collector.emit(TodayCounts(
            activeStudents = v.activeStudents,
            activeBatches = v.activeBatches,
            present = v.present,
            absent = v.absent,
            onLeave = v.onLeave,
            present30 = v.present30,
            counted30 = v.counted30,
            lastAttendanceDate = v.lastAttendanceDate?.dbDayToDate(),
            lastPaymentDate = v.lastPaymentDate?.dbDayToDate(),
            activeStaff = v.activeStaff,
            staffMarked = v.staffMarked,
            staffPresent = v.staffPresent,
            paidToday = v.paidToday,
            paidThisMonth = v.paidThisMonth,
            homeworkBatchesToday = v.homeworkBatchesToday,
            classworkBatchesToday = v.classworkBatchesToday,
            homeworkToCheck = v.homeworkToCheck,
            marksPending = v.marksPending,
            nextExamDate = v.nextExamDate?.dbDayToDate(),
            followUpsToday = v.followUpsToday,
            leavePending = v.leavePending,
            birthdaysToday = v.birthdaysToday,
            admissionsWaiting = v.admissionsWaiting,
        ))
    }
}
