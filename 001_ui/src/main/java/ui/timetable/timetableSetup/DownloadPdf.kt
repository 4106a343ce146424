/*
 * Builds a timetable document as HTML, renders it to PDF or PNG bytes, saves it to the download
 * folder and, for PDFs, also opens it in a viewer. The design family chooses between a letterhead
 * template and a family-specific page. isGeneratingDoc is set before rendering and cleared once
 * the first non-loading result arrives, whatever that result is.
 */
package ui.timetable.timetableSetup

import data.network.DataState
import data.network.Status

import kotlin.time.ExperimentalTime

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import org.jetbrains.compose.resources.getString

import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.saveFileToDownloadFolder

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.bat_m_timetable
import lorriza.composeapp.generated.resources.something_went_wrong

import ui.common.PdfReader

import utils.DateFormat
import utils.getStringFromDate
import utils.newLocalDate
import utils.documentHelper.DesignFamily
import utils.documentHelper.DocDetails
import utils.documentHelper.DocFamilyPages
import utils.documentHelper.HtmlTemplates
import utils.documentHelper.timetableTables

@OptIn(ExperimentalTime::class)
suspend fun downloadPdf(
    viewModel: TimetableSetupViewModel,
    state: TimetableSetupUiState
) {
    viewModel._uiState.update { it.copy(isGeneratingDoc = true) }
    val title = getString(Res.string.bat_m_timetable)
    // Falls back to Classic when no feature config is stored.
    val family = viewModel.sharePref.featureConfig?.activeFamily() ?: DesignFamily.Classic
    val html = if (family.isClassic()) {
        HtmlTemplates.latterHead(
            viewModel.sharePref.instituteDetails,
            DocDetails(
                title = "$title — ${state.batchName}",
                date = getStringFromDate(newLocalDate(), DateFormat.DD_MMM_YYYY)
            ),
            timetableTables(state)
        )
    } else {
        DocFamilyPages.timetable(
            family = family,
            institute = viewModel.sharePref.instituteDetails,
            title = title,
            date = getStringFromDate(newLocalDate(), DateFormat.DD_MMM_YYYY),
            s = state,
        )
    }
    // isPNG chooses the renderer, and first suspends until the first non-LOADING state, so
    // collection stops at that SUCCESS or FAILURE.
    val result = if (viewModel.sharePref.isPNG) {
        viewModel.documentRepository.generatePngFile(html)
    } else {
        viewModel.documentRepository.generatePdfFile(html)
    }.first {
        it.status != Status.LOADING
    }
    // Cleared before saving, so the flag drops even when rendering failed.
    viewModel._uiState.update { it.copy(isGeneratingDoc = false) }
    val bytes = result.data
    if (result.status == Status.SUCCESS && bytes != null) {
        // Each run of characters other than letters, digits, underscore or hyphen becomes one
        // underscore, e.g. "Class 10-A" and "Time Table" give "Class_10-A_Time_Table".
        saveFileToDownloadFolder(
            byteArray = bytes,
            fileName = "${state.batchName}_$title".replace(Regex("[^A-Za-z0-9_\\-]+"), "_"),
            fileType = viewModel.sharePref.userPrefDocType,
            onFinish = {
                showDownloadResult(it)
            }
        )
        if (!viewModel.sharePref.isPNG) {

            PdfReader.showDocument(
                bytes = bytes,
                name = "${state.batchName}_$title".replace(Regex("[^A-Za-z0-9_\\-]+"), "_")
            )

        }
    } else {
        // Reached on FAILURE or on SUCCESS with null data.
        Toast.show(
            ToastData(
                message = result.message ?: getString(Res.string.something_went_wrong),
                type = ToastType.Error
            )
        )
    }
}

/**
 * Shows the save result's message as a success toast, or empty text when it has none.
 */
private fun showDownloadResult(it: DataState<String>) {
    Toast.show(
        ToastData(
            message = it.message ?: "",
            type = ToastType.Success
        )
    )
}
