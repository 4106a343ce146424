/*
 * Drives the birthday list screen: on creation it keeps the state's student list in step with a
 * repository flow, and the exposed interactor handles navigation and sending birthday wishes. A
 * wish renders an HTML template from the student and institute details. It turns that into a PDF
 * or PNG through the document repository and waits for the first finished result. It then either
 * opens the PDF viewer with a send action, saves the file on desktop, or sends it over WhatsApp.
 * The `wishing` field allows one generation at a time, and `wished` collects the students whose
 * wish was delivered by the desktop or WhatsApp paths.
 */
package ui.birthdayList

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import navigation.AppScreens
import navigation.Navigator
import navigation.toNavigationJson
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.LorrizaMessage
import platform.isDesktop
import platform.saveFileToDownloadFolder
import data.network.Status
import repository.DocumentRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.something_went_wrong
import ui.birthdayList.repository.BirthdayListRepository
import ui.common.PdfReader
import ui.messageSender.sendWhatsApp
import utils.BaseViewModel
import utils.DateFormat
import utils.SharePref
import utils.SmsGenerator
import utils.getStringFromDate
import utils.toastFileSaveResult
import utils.documentHelper.BirthdayStudentDetails
import utils.documentHelper.studentBirthdayTemplate

class BirthdaysViewModel(
    private val birthdayRepository: BirthdayListRepository,
    private val documentRepository: DocumentRepository,
    private val navigator: Navigator,
    private val sharePref: SharePref
) : BaseViewModel<BirthdaysUiState>(BirthdaysUiState()) {

    /**
     * Binds the interactor's navigator to this view model's navigator, so the forwarded navigation
     * overrides act on the screen's own navigator.
     */
    val interActor = object : BirthdaysInterActor {
        override val navigator: Navigator = this@BirthdaysViewModel.navigator

        override fun backPress() = super.backPress()
        override fun navigateTo(route: String) = super.navigateTo(route)
        override fun navigateTo(route: String, params: String) = super.navigateTo(route, params)
        override fun navigateToAndClear(route: String) = super.navigateToAndClear(route)
        override fun navigateToAndClear(route: String, params: String) =
            super.navigateToAndClear(route, params)

        override fun navigateToAndClearAll(route: String) = super.navigateToAndClearAll(route)
        override fun navigateToAndClearAll(route: String, params: String) =
            super.navigateToAndClearAll(route, params)

        override fun openStudent(studentId: Int) {
            // The student id is passed as a JSON navigation parameter under the key "id".
            navigateTo(AppScreens.StudentProfileScreen.route, studentId.toNavigationJson("id"))
        }

        override fun wish(studentId: Int) {
            // Ignores ids not in the current list, and any tap while another wish is still
            // generating, because `wishing` is set before the coroutine starts and is cleared only
            // after generation ends.
            val student = currentState.students.find { it.studentId == studentId } ?: return
            if (currentState.wishing != null) return
            track("ui2_birthday_wish")
            _uiState.update { it.copy(wishing = studentId) }
            viewModelScope.launch {
                val studentName = student.name
                val dob = getStringFromDate(student.dob, DateFormat.DD_MMM)
                val html = studentBirthdayTemplate(
                    BirthdayStudentDetails(
                        name = studentName,
                        date = dob,
                        pic = student.pic ?: "",
                        gender = student.gender,
                        message = SmsGenerator.generateBirthdayMessage(studentName),
                        instituteName = sharePref.instituteDetails.name,
                        instituteLogo = sharePref.instituteDetails.logo,
                        instituteAddress = sharePref.instituteDetails.address
                    )
                )
                // The saved PNG preference picks the format; the PDF format is used unless that
                // preference is set.
                val isPdf = !sharePref.isPNG
                val document = if (isPdf) {
                    documentRepository.generatePdfFile(html)
                } else {
                    documentRepository.generatePngFile(html)
                }.first { it.status != Status.LOADING }
                // Cleared before the result is checked, so both success and failure unblock the
                // next wish.
                _uiState.update { it.copy(wishing = null) }
                val bytes = document.data
                if (document.status == Status.SUCCESS && bytes != null) {
                    // The PDF viewer takes over; sending happens from its send action
                    if (isPdf && PdfReader.showDocument(
                            bytes,
                            "${student.name}_BirthDay",
                            PdfReader.Send {
                                // Sending from the viewer reuses the same rendered bytes as the
                                // PDF attachment.
                                sendWhatsApp(
                                    documentRepository,
                                    sharePref,
                                    LorrizaMessage(
                                        number = student.mobileW,
                                        message = SmsGenerator.generateBirthdayMessage(student.name),
                                        fileName = "BirthdayWish_${student.name}",
                                        pdf = bytes
                                    )
                                )
                            }
                    )) return@launch
                    // Reached for PNG output, or when the viewer declines the document; a PDF the
                    // viewer accepted has already returned above. The desktop file name adds the
                    // current epoch seconds, so saves in different seconds get different names.
                    if (isDesktop()) {
                        saveFileToDownloadFolder(
                            bytes,
                            "${student.name}_${Clock.System.now().epochSeconds}_BirthDay",
                            sharePref.userPrefDocType
                        ) { it.toastFileSaveResult() }
                    } else {
                        sendWhatsApp(
                            documentRepository,
                            sharePref,
                            LorrizaMessage(
                                number = student.mobileW,
                                message = SmsGenerator.generateBirthdayMessage(student.name),
                                fileName = "BirthdayWish_${student.name}",
                                image = if (isPdf) null else bytes,
                                pdf = if (isPdf) bytes else null
                            )
                        )
                    }
                    // Only this path records the wish. When the PDF viewer took over, the early
                    // return skips both the tracking event and the `wished` update.
                    track("ui2_birthday_wish_done")
                    _uiState.update { it.copy(wished = it.wished + studentId) }
                } else {
                    // Covers a non-SUCCESS status and also SUCCESS without data. The repository
                    // message is shown when present; otherwise the generic localized text is used.
                    track("ui2_birthday_wish_failed")
                    Toast.show(
                        ToastData(
                            document.message ?: getString(Res.string.something_went_wrong)
                        )
                    )
                }
            }
        }
    }

    init {
        analyticsService.setCurrentScreen("ui2_birthdays")
        // Every emission replaces the whole student list and clears `isLoading`. Collection lasts
        // as long as the view model scope.
        viewModelScope.launch {
            birthdayRepository.collectBirthdayStudentsList().collect { students ->
                _uiState.update { it.copy(students = students, isLoading = false) }
            }
        }
    }
}
