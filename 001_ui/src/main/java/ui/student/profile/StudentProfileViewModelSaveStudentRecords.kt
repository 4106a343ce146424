/*
 * Exports one student's record to Downloads as an Excel sheet or a PDF. Fees and attendance are
 * fetched only when the state's showFees and showAttendance flags are set; otherwise they are
 * passed on as null. The generated flow is awaited past LOADING and the bytes are saved.
 * savingRecords is cleared in the save callback, or in the catch block, which also shows an error
 * toast.
 */
package ui.student.profile

import data.domain.model.Student
import data.network.Status

import java.util.concurrent.CancellationException

import kotlin.collections.associate

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.datetime.LocalDate
import kotlinx.serialization.json.JsonArray

import platform.FileType
import platform.ToastType
import platform.saveFileToDownloadFolder
import platform.toastRes

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.srec_failed

import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate
import utils.toastFileSaveResult
import utils.documentHelper.DocDetails
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.StudentDetails

internal suspend fun StudentProfileViewModel.saveStudentRecords(student: Student, excel: Boolean) {
    try {
        // State is read once, so the flags and the batch list stay consistent across the
        // suspending fetches below.
        val state = currentState
        val fees = if (state.showFees)
            collectedFeeRepository.getStudentFeeSummary(studentId) else null
        // Starting from the epoch fetches the whole attendance history
        val marks = (if (state.showAttendance)
            studentRepository.collectStudentAttendanceHistory(studentId,
                LocalDate(1970, 1, 1)).first()
        else null)
        // Keys are batch-student relation ids; if two batches share an id, associate keeps the
        // later name.
        val names = state.batchList.associate { it.batchStudentRelationId to it.batchName }
        val name = StudentRecordsExport.fileName(student, newLocalDate())
        val flow = if (excel) documentRepository.generateExcelFile(JsonArray(
            StudentRecordsExport.excelRows(
                student, StudentRecordsExport.batchPeriods(
                    state.batchList
                ), fees, marks, names
            )
        ))
        else documentRepository.generatePdfFile(HtmlTemplates.page(sharePref.instituteDetails,
            StudentDetails(student.pic ?: "", student.name, student.father,
                student.rollNumber?.toString() ?: "", student.gender, student.mobileT,
                state.batchList.joinToString(", ") { it.batchName }
                    .takeIf { it.isNotBlank() }, student.address),
            DocDetails("Student record", null,
                newLocalDate().getStringFromDate(DateFormat.EEEE_DD_MMM_YYYY), false),
            fees?.getFeeSummaryStringForDoc() ?: "",
            marks?.let { StudentRecordsExport.attendanceHtml(StudentRecordsExport.months(it, names)) } ?: ""))
        // Suspends until the first non-LOADING emission; if the flow ends without one, first
        // throws and the catch below reports a failure.
        val result = flow.first { it.status != Status.LOADING }
        val bytes = result.data
        // A SUCCESS with null data falls through to the throw, so it is handled like an error.
        if (result.status == Status.SUCCESS && bytes != null) saveFileToDownloadFolder(
            bytes, name, if (excel) FileType.XLSX else FileType.PDF, true) { saved ->
            saved.toastFileSaveResult()
            _uiState.update {
                // Once an earlier save has set recordsSaved to true, it stays true even if this
                // save fails.
                it.copy(
                    savingRecords = false,
                    recordsSaved = it.recordsSaved || saved.status == Status.SUCCESS
                )
            }
        }
        else throw Exception()
    } catch (e: CancellationException) {
        // Cancellation is rethrown so that a cancelled coroutine does not show the failure toast.
        throw e
    } catch (_: Exception) {
        _uiState.update { it.copy(savingRecords = false) }
        toastRes(Res.string.srec_failed, ToastType.Error)
    }
}
