/*
 * Turns each usage row from the database flow into a HomeUsage model and forwards it to the
 * wrapped collector, one model per row, in arrival order, waiting for the downstream emit before
 * returning.
 */
package ui.home.repository

import data.localDb.dao.UsageRow
import kotlinx.coroutines.flow.FlowCollector
import ui.home.model.HomeUsage

internal class HomeUsageMapCollector(
    private val collector: FlowCollector<HomeUsage>,
) : FlowCollector<UsageRow> {
    override suspend fun emit(value: UsageRow) {
        // The row's examCount is stored as examCount90; every other value keeps its row name
        // unchanged.
        collector.emit(HomeUsage(
            attendanceDays = value.attendanceDays,
            feeDays = value.feeDays,
            receiptCount = value.receiptCount,
            homeworkDays = value.homeworkDays,
            classworkDays = value.classworkDays,
            staffAttendanceDays = value.staffAttendanceDays,
            examCount90 = value.examCount,
            enquiryCount = value.enquiryCount,
            expenseCount = value.expenseCount,
        ))
    }
}
