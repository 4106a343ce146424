/*
 * Builds an ID card for the profile's current student, renders it through the document repository
 * and delivers the image. Student fields and the names of currently active batches go into
 * IdCardStudentData, which saved card options and design turn into recolored HTML. The HTML is
 * sent to generateIdCard with pixel dimensions chosen by the design's orientation, and the
 * returned flow is collected. Loading, success and failure states toggle isGeneratingDoc in
 * _uiState. On success, desktop saves a PNG to the download folder and toasts the result, while
 * other platforms send the image over WhatsApp to the student's mobileW with a localized caption.
 */
package ui.student.profile

import androidx.lifecycle.viewModelScope
import data.network.Status
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString
import platform.FileType
import platform.ToastType
import platform.LorrizaMessage
import platform.isDesktop
import platform.saveFileToDownloadFolder
import platform.toastRes
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.id_card
import lorriza.composeapp.generated.resources.uxf2_failed_generic
import ui.messageSender.sendWhatsApp
import utils.newLocalDate
import utils.toastFileSaveResult
import utils.documentHelper.IdCardStudentData
import utils.documentHelper.idCardContent
import utils.documentHelper.recolorIdCard
import utils.documentHelper.withOptions

suspend fun StudentProfileViewModel.updateGenerateIdCard() {
    // The caption is resolved before collecting, so it is ready when the WhatsApp message is
    // built.
    val idCardCaption = getString(Res.string.id_card)
    // Batches that have started and not yet ended
    val activeBatches = currentState.batchList.filter {
        // A null endDate counts as open-ended, and both bounds are inclusive, so a batch ending
        // today is still listed. If no batch matches, batchNames is an empty string.
        it.joinDate <= newLocalDate() && (it.endDate == null || it.endDate!! >= newLocalDate())
    }.joinToString(", ") { batch -> batch.batchName }
    // With no student loaded, every field below falls back to an empty string or null.
    val student = currentState.student

    val idCardData = IdCardStudentData(
        studentId = student?.studentId,
        name = student?.name.orEmpty(),
        father = student?.father.orEmpty(),
        mother = student?.mother,
        dob = student?.dob?.toString().orEmpty(),
        gender = student?.gender?.name.orEmpty(),
        mobileW = student?.mobileW.orEmpty(),
        mobileT = student?.mobileT.orEmpty(),
        address = student?.address,
        pic = student?.pic,
        aadharNumber = student?.aadharNumber,
        caste = student?.caste,
        schoolName = student?.schoolName,
        rollNumber = student?.rollNumber?.toString(),
        standard = student?.standard,
        batchNames = activeBatches,
        instituteDetails = sharePref.instituteDetails
    )

    // The design picks both the HTML template and the portrait or landscape size below.
    val design = sharePref.selectedIdCardDesign
    val options = sharePref.idCardOptions
    val html = recolorIdCard(
        idCardContent(idCardData.withOptions(options), design),
        design = design,
        color = options.color
    )

    // Width and height are swapped for landscape designs
    documentRepository.generateIdCard(
        html,
        width = if (design.isPortrait) 2088 else 3508,
        height = if (design.isPortrait) 3508 else 2088
    ).collect { response ->
        when (response.status) {
            Status.SUCCESS -> {
                // On SUCCESS with null data, nothing runs, so isGeneratingDoc keeps the value set
                // by LOADING.
                response.data?.let {
                    _uiState.update { state -> state.copy(isGeneratingDoc = false) }
                    if (isDesktop()) {
                        val fileType: FileType = FileType.PNG
                        // The file name is the student's name plus "_IdCard", or just "_IdCard"
                        // when the name is empty.
                        saveFileToDownloadFolder(
                            it,
                            currentState.student?.name.orEmpty() + "_IdCard",
                            fileType
                        ) { result -> result.toastFileSaveResult() }
                    } else {
                        // Sending runs in its own coroutine in viewModelScope, apart from the flow
                        // collection.
                        viewModelScope.launch {
                            val message = LorrizaMessage(
                                number = currentState.student?.mobileW.orEmpty(),
                                message = idCardCaption,
                                pdf = it
                            )
                            sendWhatsApp(
                                documentRepository = documentRepository,
                                sharePref = sharePref,
                                manual = message
                            )
                        }
                    }
                }
            }

            Status.FAILURE -> {
                // The flag is cleared before the error toast, so a failed request never leaves the
                // loading state on.
                _uiState.update { state -> state.copy(isGeneratingDoc = false) }
                toastRes(Res.string.uxf2_failed_generic, ToastType.Error)
            }

            Status.LOADING -> {
                _uiState.update { state -> state.copy(isGeneratingDoc = true) }
            }
        }
    }
}
