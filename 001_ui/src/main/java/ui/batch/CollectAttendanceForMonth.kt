/*
 * Collects this batch's attendance summaries for the current month; the month string is computed
 * once, so collection keeps that month after the date rolls over.
 */
package ui.batch

import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate

suspend fun BatchViewModel.collectAttendanceForMonth() {
    batchRepository.collectAttendanceDataForMonth(
        getStringFromDate(
            newLocalDate(),
            DateFormat.MM_YYYY_SQL
        ),
        batchId
    ).collect(AttendanceSummaryCollector(this))
}
