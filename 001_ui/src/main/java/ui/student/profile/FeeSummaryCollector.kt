/*
 * Reacts to each state of a fee-summary document generation flow by updating the view model's
 * isGeneratingDoc flag and delivering the result. Loading sets the flag. Failure clears it and
 * shows a generic error toast. Success clears it and passes the bytes on. PDF output goes to the
 * in-app viewer first. Otherwise, desktop builds save the file to the downloads folder, and other
 * platforms send it to the student as PNG or PDF.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

import data.domain.useCaseModel.StudentFeeSummaryItem
import data.network.DataState
import data.network.Status

import platform.isDesktop
import platform.saveFileToDownloadFolder
import platform.toastRes
import platform.ToastType

import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf2_failed_generic

import ui.common.PdfReader

import utils.toastFileSaveResult

class FeeSummaryCollector(
    private val viewModel: StudentProfileViewModel,
    private val feeSummary: StudentFeeSummaryItem,
    private val interActor: StudentProfileInterActor,
    private val feeSummaryTitle: String,
) : FlowCollector<DataState<ByteArray>> {
    /**
     * Inside the update lambdas below, it refers to the UI state, shadowing the ByteArray bound by
     * let.
     */
    override suspend fun emit(response: DataState<ByteArray>) {
        when (response.status) {
            Status.SUCCESS -> {
                response.data?.let { it ->
                    //hide progress bar
                    viewModel._uiState.update {
                        it.copy(
                            isGeneratingDoc = false,
                        )
                    }
                    // The document viewer is only tried for PDF output
                    if (!viewModel.sharePref.isPNG && PdfReader.showDocument(
                            it,
                            feeSummary.documentName,
                            PdfReader.Send { viewModel.sendToStudent(feeSummaryTitle, it) }
                        )
                    ) {
                        // When the viewer accepts the document, delivery ends here; a false result
                        // falls through to saving or sending.
                        return@let
                    } else if (isDesktop()) {
                        // DESKTOP (JVM)
                        saveFileToDownloadFolder(
                            it,
                            feeSummary.documentName,
                            viewModel.sharePref.userPrefDocType,
                        ) { result -> toastFileSaveResult(result) }
                    } else {
                        // Each send is launched in viewModelScope so emit returns without waiting
                        // for it. The format follows the same PNG preference that chose the
                        // generator.
                        if (viewModel.sharePref.isPNG) {
                            viewModel.viewModelScope.launch {
                                viewModel.sendFeeSummaryPng(feeSummaryTitle, it)
                            }
                        } else {
                            viewModel.viewModelScope.launch {
                                viewModel.sendFeeSummaryPdf(feeSummaryTitle, it)
                            }
                        }
                    }
                    return
                }
            }

            Status.FAILURE -> {
                //hide progress bar
                viewModel._uiState.update {
                    it.copy(
                        isGeneratingDoc = false,
                    )
                }
                toastRes(Res.string.uxf2_failed_generic, ToastType.Error)
            }

            Status.LOADING -> {
                //show progress bar
                viewModel._uiState.update {
                    it.copy(
                        isGeneratingDoc = true,
                    )
                }
            }
        }
    }
}
