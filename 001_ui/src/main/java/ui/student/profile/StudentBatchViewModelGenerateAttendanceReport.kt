/*
 * Builds a student's monthly attendance report as HTML from the institute details, the student in
 * the UI state and that month's attendances. The document repository then renders it as PNG or
 * PDF, depending on the isPNG preference. On success the processing flag is cleared, and a PDF is
 * first opened in the reader, whose send action shares it on WhatsApp. After that, desktop saves
 * the bytes to the download folder, while other platforms send the PNG as an image or the PDF as a
 * document to the student's WhatsApp number.
 */
package ui.student.profile

import data.localDb.enumPackage.Gender
import data.network.DataState
import data.network.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Clock
import org.jetbrains.compose.resources.getString
import platform.LorrizaMessage
import platform.isDesktop
import platform.saveFileToDownloadFolder
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_attendance_report
import ui.common.PdfReader
import ui.messageSender.sendWhatsApp
import utils.DateFormat
import utils.getLocalDate
import utils.getStringFromDate
import utils.toastFileSaveResult
import utils.documentHelper.InstituteDetails
import utils.documentHelper.StudentDetails
import utils.documentHelper.attendanceReportPage

private suspend fun StudentBatchViewModel.generateAttendanceReport() {
    val instituteDetails: InstituteDetails = sharePref.instituteDetails
    // If the student or batch is missing, each field falls back to an empty string, and gender
    // falls back to Gender.Male, so the page is still built when no student is loaded.
    val studentDetails = StudentDetails(
        picUrl = uiState.value.student?.pic ?: "",
        name = uiState.value.student?.name ?: "",
        father = uiState.value.student?.father ?: "",
        gender = uiState.value.student?.gender ?: Gender.Male,
        rollNumber = uiState.value.student?.rollNumber?.toString() ?: "",
        phone = uiState.value.student?.mobileT ?: "",
        batchName = uiState.value.batchDetails?.batchName ?: "",
    )
    // The request date is today's date from the system clock, while the report month comes from
    // attendanceMonth.
    val date = getLocalDate(Clock.System.now())
    val html = attendanceReportPage(
        instituteDetails = instituteDetails,
        studentDetails = studentDetails,
        reportTitle = getString(Res.string.core_attendance_report),
        attendanceMonth = uiState.value.attendanceMonth,
        attendances = uiState.value.attendances,
        requestDate = date,
    )
    // The isPNG flag is read again in the success branch, where it chooses between image handling
    // and PDF handling.
    val htmlToPdfResponse: Flow<DataState<ByteArray?>> = if (sharePref.isPNG) {
        documentRepository.generatePngFile(html)
    } else {
        documentRepository.generatePdfFile(html)
    }

    htmlToPdfResponse.collect { response ->
        when (response.status) {
            Status.SUCCESS -> {
                _uiState.update { it.copy(isProcessing = false) }
                val pdfData = response.data
                // The caption is the attendance month formatted with DD_MMM, and it becomes the
                // WhatsApp message text.
                val caption = getStringFromDate(uiState.value.attendanceMonth, DateFormat.DD_MMM)
                // Only a non-null PDF is shown in the reader, so PNG output goes straight to
                // saving or sending.
                if (!sharePref.isPNG && pdfData != null) {
                    val fileName = uiState.value.student?.name +
                            "_AttendanceReport_" + Clock.System.now().epochSeconds
                    val shouldDelete = PdfReader.showDocument(
                        pdf = pdfData,
                        fileName = fileName,
                        sendPdfProps = PdfReader.Send {
                            sendWhatsApp(
                                documentRepository = documentRepository,
                                sharePref = sharePref,
                                message = LorrizaMessage(
                                    number = uiState.value.student?.mobileW ?: "",
                                    message = caption,
                                    pdf = pdfData
                                )
                            )
                        }
                    )
                    // If showDocument returns true, handling of this emission ends here. Otherwise
                    // control falls through to the save or send branches below.
                    if (shouldDelete) return@collect
                }
                if (isDesktop()) {
                    val pdfByteArray = response.data!!
                    val docType = sharePref.userPrefDocType
                    // The file name joins the student name, a fixed tag and the current epoch
                    // seconds, so saves made in different seconds get different names. The file
                    // type comes from userPrefDocType.
                    val fileName = uiState.value.student?.name +
                            "_AttendanceReport_" + Clock.System.now().epochSeconds
                    saveFileToDownloadFolder(pdfByteArray, fileName, docType) {
                        toastFileSaveResult(it)
                    }
                } else if (sharePref.isPNG) {
                    val message = LorrizaMessage(
                        number = uiState.value.student?.mobileW ?: "",
                        message = getStringFromDate(uiState.value.attendanceMonth, DateFormat.DD_MMM),
                        image = response.data
                    )
                    sendWhatsApp(
                        documentRepository = documentRepository,
                        sharePref = sharePref,
                        message = message
                    )
                } else {
                    val message = LorrizaMessage(
                        number = uiState.value.student?.mobileW ?: "",
                        message = getStringFromDate(uiState.value.attendanceMonth, DateFormat.DD_MMM),
                        pdf = response.data
                    )
                    sendWhatsApp(
                        documentRepository = documentRepository,
                        sharePref = sharePref,
                        message = message
                    )
                }
            }

            // Loading emissions change nothing.
            Status.LOADING -> {

            }

            Status.FAILURE -> {
                // Failure only clears the processing flag, and no message is shown, unlike
                // markAsRunning.
                _uiState.update { it.copy(isProcessing = false) }
            }
        }
    }
}
