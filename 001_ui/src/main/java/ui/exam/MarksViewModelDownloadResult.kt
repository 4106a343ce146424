/*
 * Builds an exam result report as HTML, renders it to a PNG or PDF through the document
 * repository, and saves it to the download folder. The HTML is the latterHead template wrapped
 * around an exam summary built from the exam, the current batch and the two student lists. While
 * rendering runs, the UI state's isGeneratingDoc flag is raised, and it is cleared once the first
 * non-loading result arrives. On success the file is saved and, for PDFs, opened in the reader;
 * otherwise an error toast is shown.
 */
package ui.exam

import data.domain.model.ExamContainer
import data.domain.useCaseModel.ExamStudentListItem
import data.network.Status
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.academics_exam_result
import lorriza.composeapp.generated.resources.academics_unknown_batch
import lorriza.composeapp.generated.resources.something_went_wrong
import ui.common.PdfReader
import utils.DateFormat
import utils.getExamMarksString
import utils.getNullSafeDouble
import utils.getStringFromDate
import utils.newLocalDate
import utils.documentHelper.DocDetails
import utils.documentHelper.ExamDetails
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.StudentExamResult
import utils.documentHelper.examSummaryReport

internal suspend fun MarksViewModel.downloadResult(
    exam: ExamContainer,
    isPresentStudent: List<ExamStudentListItem>,
    isAbsentStudent: List<ExamStudentListItem>
) {
    val htmlTemplates = HtmlTemplates

    val details = sharePref.instituteDetails

    val examResultTitle = getString(Res.string.academics_exam_result)
    val docDetails = DocDetails(
        title = examResultTitle,
        date = getStringFromDate(exam.examDate, DateFormat.EEEE_DD_MMM_YYYY),
    )

    val htmlString = htmlTemplates.latterHead(
        details,
        docDetails,
        examSummaryReport(
            ExamDetails(
                examName = exam.examTopic,
                batchName = currentState.batch
                    ?.batchName
                    ?: getString(Res.string.academics_unknown_batch),
                maxMarks = getExamMarksString(exam.examMaxMarks)
            ),
            isPresentStudent.sortedByDescending { it.examPercentage }
                .map {
                    StudentExamResult(
                        it.pic,
                        it.name,
                        it.gender,
                        it.examMarks.getNullSafeDouble(),
                        it.examPercentage
                    )
                } + isAbsentStudent.filter { !it.isPresent }
                .sortedBy { it.name }
                .map {
                    StudentExamResult(
                        it.pic,
                        it.name,
                        it.gender,
                        0.0,
                        null,
                        true,
                    )
                }
        )
    )

    _uiState.update { it.copy(isGeneratingDoc = true) }

    // Waits for the first non-loading result of the document generation
    val documentResult = if (sharePref.isPNG) {
        documentRepository.generatePngFile(htmlString)
    } else {
        documentRepository.generatePdfFile(htmlString)
    }.first { it.status != Status.LOADING }

    _uiState.update { it.copy(isGeneratingDoc = false) }

    val byteArray = documentResult.data

    if (documentResult.status == Status.SUCCESS && byteArray != null) {
        // A null batch name is dropped by listOfNotNull. Each part is trimmed, and every run of
        // non-alphanumeric characters becomes one underscore. For example, topic "Unit Test #1"
        // with batch "Batch A" gives "Unit_Test_1_Batch_A_", then the formatted date and
        // "_Exam_Report".
        val fileNameFromParam = listOfNotNull(
            exam.examTopic,
            currentState.batch?.batchName,
            getStringFromDate(exam.examDate, DateFormat.DD_MM_YYYY),
        ).joinToString("_") {
            it.trim()
                .replace(Regex("[^A-Za-z0-9]+"), "_")
        } + "_Exam_Report"

        saveFileToDownloadFolder(
            byteArray = byteArray,
            fileName = fileNameFromParam,
            fileType = sharePref.userPrefDocType
        ) {
            Toast.show(ToastData(it.message ?: "", ToastType.Success))
        }

        // Only PDFs are opened in the reader after saving; PNG output is only saved.
        if (!sharePref.isPNG) {
            PdfReader.showDocument(byteArray, fileNameFromParam)
        }

    } else {
        // Reached on a failed status or missing bytes; the repository's message is shown, or a
        // generic one when it has none.
        Toast.show(
            toastData = ToastData(
                message = documentResult.message
                    ?: getString(Res.string.something_went_wrong),
                type = ToastType.Error
            )
        )
    }
}
