/*
 * Sends a homework-not-submitted notification for one student item and drains the result flow
 * without reacting to any emission.
 */
package ui.work

import ui.homework.markHomeWork.model.HomeWorkDetailItem
import utils.DateFormat
import utils.getStringFromDate

internal suspend fun saveHomework(viewModel: CheckHomeworkViewModel, item: HomeWorkDetailItem) {
    // A missing admin id is sent as 0 and a missing batch name as an empty string. The date is
    // formatted as DD_MMM_YYYY. collect suspends until the flow completes.
    viewModel.notificationService.sendHomeworkNotSubmittedNotification(
        adminId = viewModel.sharePref.adminId ?: 0,
        studentId = item.studentId,
        studentName = item.name,
        batchId = item.batchId,
        batchName = item.batchName ?: "",
        homeworkDate = item.date.getStringFromDate(DateFormat.DD_MMM_YYYY),
        description = item.homeWorkInfo
    ).collect {
        // do nothing
    }
}
