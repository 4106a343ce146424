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

/**
 * Builds the student's ID card, renders it through the document repository, then saves it as a PNG
 * on desktop or sends it over WhatsApp elsewhere.
 */
suspend fun StudentProfileViewModel.updateGenerateIdCard() {
    val idCardCaption = getString(Res.string.id_card)
    // Batches that have started and not yet ended
    val activeBatches = currentState.batchList.filter {
        // Both bounds are inclusive, so a batch starting or ending today is listed, and a null end
        // date means it has no end.
        it.joinDate <= newLocalDate() && (it.endDate == null || it.endDate!! >= newLocalDate())
    }.joinToString(", ") { batch -> batch.batchName }
    // Student may be null; each card field then falls back to an empty string or null.
    val student = currentState.student

    val idCardData = IdCardStudentData(
        studentId = student?.studentId,
        studentName = student?.name.orEmpty(),
        fatherName = student?.father.orEmpty(),
        motherName = student?.mother,
        dob = student?.dob?.toString().orEmpty(),
        gender = student?.gender?.name.orEmpty(),
        whatsApp = student?.mobileW.orEmpty(),
        primaryMobile = student?.mobileT.orEmpty(),
        address = student?.address,
        pic = student?.pic,
        aadharNumber = student?.aadharNumber,
        category = student?.caste,
        schoolName = student?.schoolName,
        rollNumber = student?.rollNumber?.toString(),
        standard = student?.standard,
        batch = activeBatches,
        instituteDetails = sharePref.instituteDetails
    )

    val design = sharePref.selectedIdCardDesign
    val options = sharePref.idCardOptions
    // Options are applied to the data before rendering, and recoloring uses the same design as the
    // content.
    val html = idCardData.withOptions(options).idCardContent(design)
        .recolorIdCard(
            design = design,
            color = options.color
        )

    // Width and height are swapped for landscape designs
    documentRepository.generateIdCard(
        html,
        width = if (design.isPortrait()) 2088 else 3508,
        height = if (design.isPortrait()) 3508 else 2088
    ).collect { response ->
        when (response.status) {
            Status.SUCCESS -> {
                response.data?.let {
                    _uiState.update { state -> state.copy(isMessageLoading = false) }
                    if (isDesktop) {
                        val fileType: FileType = FileType.PNG
                        saveFileToDownloadFolder(
                            fileBytes = it,
                            fileName = currentState.student!!.name + "_IdCard",
                            fileType = fileType
                        ) { result -> result.toastFileSaveResult() }
                    } else {
                        // Launched in viewModelScope, so sending runs apart from this collector
                        // and is cancelled only with the view model.
                        viewModelScope.launch {
                            val message = LorrizaMessage(
                                number = currentState.student?.mobileW.orEmpty(),
                                message = idCardCaption,
                                data = it
                            )
                            sendWhatsApp(
                                documentRepository = documentRepository,
                                sharePref = sharePref,
                                message = message
                            )
                        }
                    }
                }
            }

            Status.FAILURE -> {
                _uiState.update { state -> state.copy(isMessageLoading = false) }
                toastRes(text = Res.string.uxf2_failed_generic, type = ToastType.Error)
            }

            // Cleared again on failure or once success data arrives.
            Status.LOADING -> {
                _uiState.update { state -> state.copy(isMessageLoading = true) }
            }
        }
    }
}
