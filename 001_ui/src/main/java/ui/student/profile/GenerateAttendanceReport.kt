/*
 * Builds one student's monthly attendance report as a PNG or PDF file, then shows it, saves it or
 * sends it. The loading flag in _uiState is set first. Student fields are then mapped into
 * StudentDetails and rendered, with the month and marks from uiState, into HTML.
 * documentRepository converts that HTML into a file, and the code waits for the first non-loading
 * result before clearing the flag. If that result succeeded with data, the file is handled by the
 * PDF viewer, desktop saving or sendWhatsApp in that order of preference; otherwise an error toast
 * appears.
 */
package ui.student.profile

import data.domain.model.Student
import data.localDb.enumPackage.Gender
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.ToastType
import platform.LorrizaMessage
import platform.isDesktop
import platform.saveFileToDownloadFolder
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.core_attendance_report
import lorriza.composeapp.generated.resources.uxf2_failed_generic
import ui.common.PdfReader
import ui.messageSender.sendWhatsApp
import ui.student.repository.model.BatchDetails
import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate
import utils.toastFileSaveResult
import utils.documentHelper.attendanceReportPage
import utils.documentHelper.StudentDetails

suspend fun StudentProfileViewModel.generateAttendanceReport(
    student: Student,
    batch: BatchDetails?,
    uiState: StudentProfileUiState,
    interActor: StudentProfileInterActor
) {
    // The flag is raised before any suspending work, so the screen shows busy until the first
    // non-loading result arrives below.
    loading(true)
    val instituteDetails = sharePref.instituteDetails
    // Missing optional fields become empty strings. A null gender defaults to Male, and a null
    // roll number gives an empty rollNo.
    val studentDetails = StudentDetails(
        profileUrl = student.pic.orEmpty(),
        name = student.name,
        fatherName = student.father.orEmpty(),
        rollNo = student.rollNumber?.toString().orEmpty(),
        gender = student.gender ?: Gender.Male,
        phone = student.mobileT.orEmpty(),
        batch = batch?.batchName.orEmpty()
    )
    val title = getString(Res.string.core_attendance_report)
    // isPNG picks the output format here; the same flag later skips the viewer and decides whether
    // the file goes in the image or pdf slot.
    val result = documentRepository.run {
        val html = attendanceReportPage(
            instituteDetails,
            studentDetails,
            title,
            uiState.attendanceMonth,
            uiState.attendanceMarks,
            newLocalDate()
        )
        if (sharePref.isPNG) {
            generatePngFile(html)
        } else {
            generatePdfFile(html)
        }
    }.first { it.status != Status.LOADING }
    loading(false)

    // A SUCCESS status alone is not enough; the file must also be non-null before it is used.
    val file = result.data
    if (result.status == Status.SUCCESS && file != null) {
        //Send File using installed Application for sharing Document
        val docName = (student.name + "_Attendance_" + getStringFromDate(
            uiState.attendanceMonth,
            DateFormat.MMM_YYYY_SQL
        )).replace(" ", "_")
        // docName swaps spaces for underscores, so a student named "A B" gets "A_B_Attendance_"
        // plus the formatted month. The month text alone becomes the message.
        val documentState =
            getStringFromDate(uiState.attendanceMonth, DateFormat.MMM_YYYY_SQL)
        // Only PDF output is offered to the in-app viewer.
        if (!sharePref.isPNG) {
            val document = PdfReader.showDocument(
                file,
                docName,
                PdfReader.Send { sendToStudent(documentState, file) }
            )
            // Return only when the viewer shows the file; otherwise fall through to saving or
            // sending.
            if (document) {
                return
            }//show system default PDF reader app
        }
        // On desktop the file is saved with the preferred document type, and the callback toasts
        // the outcome.
        if (isDesktop()) {//Desktop allow file saving option
            saveFileToDownloadFolder(
                file,
                docName,
                sharePref.userPrefDocType
            ) { fileResult ->
                toastFileSaveResult(fileResult)
            }
        } else {//on other platforms send via WhatsApp
            // A null mobileW gives an empty number, and exactly one of image or pdf carries the
            // file.
            sendWhatsApp(
                documentRepository,
                sharePref,
                LorrizaMessage(
                    number = student.mobileW.orEmpty(),
                    message = documentState,
                    image = if (sharePref.isPNG) file else null,
                    pdf = if (sharePref.isPNG) null else file
                )
            )
        }
    } else {
        // Attendance report generation failed
        toastRes(Res.string.uxf2_failed_generic, ToastType.Error)
    }

}

/** Marks the profile busy while a document is made. */
private fun StudentProfileViewModel.loading(busy: Boolean) = _uiState.update { it.copy(isLoading = busy) }
