/*
 * Exports a batch's monthly attendance as a spreadsheet. It reads one snapshot of the month's
 * records, groups them by student and builds a JSON array with one row per student. That array
 * goes to documentRepository to build an Excel file, whose bytes are saved to the download folder.
 * The download entry in _uiState is marked as making before generation, cleared on success, and
 * reset on failure alongside an error toast.
 */
package ui.batch

import data.localDb.enumPackage.StudentAttendanceStatus
import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import org.jetbrains.compose.resources.getString
import platform.FileType
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.something_went_wrong
import utils.DateFormat
import utils.getMonthDates
import utils.getStringFromDate
import utils.toKeyword
import utils.toastFileSaveResult

fun BatchViewModel.downloadAttendance(month: String) {
    viewModelScope.launch {
        val dates = month.getMonthDates()
        // first() takes a single emission, so later changes to the records do not rebuild the
        // export.
        val data = batchRepository.collectAttendanceDataForMonth(month, batchId).first()
        val studentWiseSummary = data.groupBy { it.studentId }
        // One row per student: a cell per day of the month, then the totals per status
        val jsonData = buildJsonArray {
            studentWiseSummary.values.forEach { attendances ->
                add(buildJsonObject {
                    // groupBy never yields an empty list, so first() always has a record to name
                    // the row.
                    put("Name", JsonPrimitive(attendances.first().name))
                    dates.forEach { date ->
                        val summary = attendances.find { it.attendanceDate == date }
                        // A day with no matching record gives a null summary, so status, inTime
                        // and outTime all come from null input.
                        val status = summary?.attendanceStatus.toKeyword()
                        val inTime = formatEpochAsHhMm(summary?.checkInTime)
                        val outTime = formatEpochAsHhMm(summary?.checkOutTime)
                        // A side with no time keeps its dash, e.g. only a check-in of 09:00 gives
                        // "<status> 09:00-", and no times gives the bare status.
                        val value = when {
                            inTime != null && outTime != null -> "$status $inTime-$outTime"
                            inTime != null -> "$status $inTime-"
                            outTime != null -> "$status -$outTime"
                            else -> status
                        }
                        put(date.getStringFromDate(DateFormat.DD), JsonPrimitive(value))
                    }
                    put("P", JsonPrimitive(attendances.count { it.attendanceStatus == StudentAttendanceStatus.Present }))
                    put("A", JsonPrimitive(attendances.count { it.attendanceStatus == StudentAttendanceStatus.Absent }))
                    put("L", JsonPrimitive(attendances.count { it.attendanceStatus == StudentAttendanceStatus.Leave }))
                    put("H", JsonPrimitive(attendances.count { it.attendanceStatus == StudentAttendanceStatus.Holiday }))
                    // Days without a record are counted as the day total minus the record count,
                    // e.g. 30 days and 26 records give 4.
                    put("-", JsonPrimitive(dates.size - attendances.size))
                })
            }
        }
        // If download is null, it stays null, because the copy goes through a safe call.
        _uiState.update {
            it.copy(
                download = it.download?.copy(making = true)
            )
        }
        documentRepository.generateExcelFile(jsonData).collect { state ->
            when (state.status) {
                Status.SUCCESS -> {
                    // The progress entry is cleared before saving, so the save callback does not
                    // depend on it.
                    _uiState.update { it.copy(download = null) }
                    saveFileToDownloadFolder(
                        byteArray = state.data!!,
                        fileName = "Attendance_${uiState.value.batch?.batchName}_$month",
                        fileType = FileType.XLSX
                    ) {
                        toastFileSaveResult(it)
                    }
                }
                Status.FAILURE -> {
                    _uiState.update {
                        // making is reset to false so the entry no longer shows generation in
                        // progress.
                        it.copy(download = it.download?.copy(making = false))
                    }
                    Toast.show(
                        ToastData(
                            message = state.message ?: getString(Res.string.something_went_wrong),
                            type = ToastType.Error
                        )
                    )
                }
                else -> Unit
            }
        }
    }
}
