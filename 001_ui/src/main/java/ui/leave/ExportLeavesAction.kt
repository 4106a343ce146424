/*
 * Turns each leave row into a flat JSON object of cells and hands the whole list to the view
 * model's excel saver under the file name LeaveList. Every row gets the same ten keys in the same
 * order. Missing optional values become empty strings rather than absent keys, so the columns stay
 * aligned.
 */
package ui.leave

import data.localDb.enumPackage.LeaveSubjectType

import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

import ui.leave.model.LeaveItem

import utils.DateFormat
import utils.getStringFromDate

/** Exports the given leave rows to Excel. */
internal class ExportLeavesAction(
    private val viewModel: LeaveViewModel,
    private val rows: List<LeaveItem>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.excel.save(
            rows = rows.map { l ->
                buildJsonObject {
                    put("Name", JsonPrimitive(l.subjectName))
                    // Any subject type other than STAFF is labelled Student, so a new enum value
                    // would also show as Student.
                    put(
                        "Student / Staff",
                        JsonPrimitive(
                            if (l.leave.subjectType == LeaveSubjectType.STAFF) {
                                "Staff"
                            } else {
                                "Student"
                            },
                        ),
                    )
                    put("Batch", JsonPrimitive(l.subjectBatches ?: ""))
                    put("Section", JsonPrimitive(l.subjectSections ?: ""))
                    put("Leave type", JsonPrimitive(l.leave.leaveType.name))
                    put("From", JsonPrimitive(getStringFromDate(l.leave.fromDate, DateFormat.DD_MM_YYYY)))
                    put("To", JsonPrimitive(getStringFromDate(l.leave.toDate, DateFormat.DD_MM_YYYY)))
                    // Days is a number cell, not text, computed by daysTo from the from date to
                    // the to date.
                    put("Days", JsonPrimitive(l.leave.fromDate.daysTo(l.leave.toDate)))
                    put("Status", JsonPrimitive(l.leave.status.name))
                    put("Reason", JsonPrimitive(l.leave.reason ?: ""))
                }
            },
            fileName = "LeaveList",
        )
    }
}
