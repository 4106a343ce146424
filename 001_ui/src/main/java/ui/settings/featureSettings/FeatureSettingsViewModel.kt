/*
 * Keeps the feature-flag settings screen's state and saves every change as one whole feature
 * config. The state starts from the stored config, or from the defaults for the admin's institute
 * type, and the screen changes it only through interActor. Each toggle updates the state first and
 * then calls persistConfig, which uploads the full current state. Uploads are chained so that each
 * one waits for the previous one to be cancelled and finished. A successful response is written to
 * sharePref.userSettings, and a failure rolls the state back to the stored config and shows an
 * error toast.
 */
package ui.settings.featureSettings

import androidx.lifecycle.viewModelScope
import data.domain.model.FeatureConfig
import data.domain.model.InstituteType
import data.network.Status
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.AppScreens
import navigation.NavigationCommand
import navigation.Navigator
import org.jetbrains.compose.resources.getString
import platform.Toast
import platform.ToastData
import platform.ToastType
import platform.ioDispatcher
import repository.NetworkRepository
import lorriza.composeapp.generated.resources.Res
import lorriza.composeapp.generated.resources.uxf_switch_failed
import utils.BaseViewModel
import utils.SharePref
import utils.adminData

class FeatureSettingsViewModel(
    private val networkRepository: NetworkRepository,
    private val navigator: Navigator,
    val sharePref: SharePref
) : BaseViewModel<FeatureSettingsUiState>(FeatureSettingsUiState()) {

    init {
        // With no admin data the institute type falls back to COACHING, and the same fallback
        // appears in resetToDefaults and persistConfig, so all three pick the same defaults.
        val type = sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING
        // A stored config wins over the type defaults, so the defaults only show before anything
        // has been saved.
        val config = sharePref.featureConfig ?: FeatureConfig.forType(type)
        _uiState.update { FeatureSettingsUiState.from(config, type) }
    }

    /**
     * Every toggle writes the state before it calls persistConfig, because the upload reads
     * currentState; the other order would send the value from before the change.
     */
    val interActor = object : FeatureSettingsInterActor {
        override val navigator = this@FeatureSettingsViewModel.navigator

        override fun toggleHomework(enabled: Boolean) { _uiState.update { it.copy(homeworkEnabled = enabled) }; persistConfig() }
        override fun toggleClasswork(enabled: Boolean) { _uiState.update { it.copy(classworkEnabled = enabled) }; persistConfig() }
        override fun toggleLessonPlan(enabled: Boolean) { _uiState.update { it.copy(lessonPlanEnabled = enabled) }; persistConfig() }
        override fun toggleExams(enabled: Boolean) { _uiState.update { it.copy(examsEnabled = enabled) }; persistConfig() }
        override fun toggleSchoolResults(enabled: Boolean) { _uiState.update { it.copy(schoolResultsEnabled = enabled) }; persistConfig() }
        // Only navigates, so it changes no flag and starts no upload.
        override fun openMarksPatterns() { navigator.navigate(NavigationCommand.To(AppScreens.MarksPatternsScreen.route)) }
        override fun toggleSubjects(enabled: Boolean) {
            // Disabling subjects also turns the timetable off
            _uiState.update { it.copy(subjectsEnabled = enabled, timetableEnabled = if (enabled) it.timetableEnabled else false) }
            persistConfig()
        }
        override fun toggleTimetable(enabled: Boolean) { _uiState.update { it.copy(timetableEnabled = enabled) }; persistConfig() }
        override fun toggleSections(enabled: Boolean) { _uiState.update { it.copy(sectionsEnabled = enabled) }; persistConfig() }
        override fun toggleFitnessTest(enabled: Boolean) { _uiState.update { it.copy(fitnessTestEnabled = enabled) }; persistConfig() }

        override fun toggleChat(enabled: Boolean) { _uiState.update { it.copy(chatEnabled = enabled) }; persistConfig() }
        override fun toggleChatAdminOnly(enabled: Boolean) { _uiState.update { it.copy(chatAdminOnly = enabled) }; persistConfig() }
        override fun toggleOnlineTeaching(enabled: Boolean) { _uiState.update { it.copy(onlineTeachingEnabled = enabled) }; persistConfig() }

        override fun toggleLeaveManagement(enabled: Boolean) { _uiState.update { it.copy(leaveManagementEnabled = enabled) }; persistConfig() }
        override fun toggleAttendanceRemark(enabled: Boolean) { _uiState.update { it.copy(attendanceRemarkEnabled = enabled) }; persistConfig() }
        override fun toggleAutoDueReminders(enabled: Boolean) { _uiState.update { it.copy(autoDueRemindersEnabled = enabled) }; persistConfig() }
        override fun toggleInstituteCalendar(enabled: Boolean) { _uiState.update { it.copy(instituteCalendarEnabled = enabled) }; persistConfig() }

        override fun togglePhotoGallery(enabled: Boolean) { _uiState.update { it.copy(photoGalleryEnabled = enabled) }; persistConfig() }
        override fun toggleProductStore(enabled: Boolean) { _uiState.update { it.copy(productStoreEnabled = enabled) }; persistConfig() }
        override fun toggleCustomFields(enabled: Boolean) { _uiState.update { it.copy(customFieldsEnabled = enabled) }; persistConfig() }
        override fun toggleStudyMaterial(enabled: Boolean) { _uiState.update { it.copy(studyMaterialEnabled = enabled) }; persistConfig() }
        override fun toggleSuggestionBox(enabled: Boolean) { _uiState.update { it.copy(suggestionBoxEnabled = enabled) }; persistConfig() }
        override fun toggleAwards(enabled: Boolean) { _uiState.update { it.copy(awardsEnabled = enabled) }; persistConfig() }
        override fun toggleDoubts(enabled: Boolean) { _uiState.update { it.copy(doubtsEnabled = enabled) }; persistConfig() }
        override fun toggleCourses(enabled: Boolean) { _uiState.update { it.copy(coursesEnabled = enabled) }; persistConfig() }
        override fun toggleQuiz(enabled: Boolean) { _uiState.update { it.copy(quizEnabled = enabled) }; persistConfig() }

        override fun toggleOtherIncome(enabled: Boolean) { _uiState.update { it.copy(otherIncomeEnabled = enabled) }; persistConfig() }
        override fun toggleStartFeesHints(enabled: Boolean) { _uiState.update { it.copy(startFeesHints = enabled) }; persistConfig() }
        override fun toggleManualPayment(enabled: Boolean) { _uiState.update { it.copy(manualPaymentEnabled = enabled) }; persistConfig() }
        override fun toggleStaffPaidLeave(enabled: Boolean) { _uiState.update { it.copy(staffPaidLeaveEnabled = enabled) }; persistConfig() }
        // Days are clamped to 0..366, so 400.0 is stored as 366.0 and -2.0 as 0.0.
        override fun updateStaffPaidLeave(days: Double, per: String) {
            val d = days.coerceIn(0.0, 366.0)
            // The comparison uses the clamped value, so a call that changes nothing starts no
            // upload. For example, with 366.0 already stored, a call with 400.0 and the same
            // period returns here.
            if (d == currentState.staffPaidLeaveDays && per == currentState.staffPaidLeavePer) return
            _uiState.update { it.copy(staffPaidLeaveDays = d, staffPaidLeavePer = per) }
            persistConfig()
        }

        // Lesson plan, school results and quiz use the type-aware lessonPlanOn, schoolResultsOn
        // and quizOn, while the other flags take the plain default fields. Fields not named in the
        // copy keep their current values, such as startFeesHints, staffPaidLeaveDays and
        // staffPaidLeavePer.
        override fun resetToDefaults() {
            val type = sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING
            val defaults = FeatureConfig.forType(type)
            _uiState.update { s ->
                s.copy(
                    enabledFeeTypes = defaults.enabledFeeTypes,
                    homeworkEnabled = defaults.homeworkEnabled,
                    classworkEnabled = defaults.classworkEnabled,
                    lessonPlanEnabled = defaults.lessonPlanOn(type),
                    examsEnabled = defaults.examsEnabled,
                    schoolResultsEnabled = defaults.schoolResultsOn(type),
                    subjectsEnabled = defaults.subjectsEnabled,
                    timetableEnabled = defaults.timetableEnabled,
                    sectionsEnabled = defaults.sectionsEnabled,
                    fitnessTestEnabled = defaults.fitnessTestEnabled,
                    chatEnabled = defaults.chatEnabled,
                    chatAdminOnly = defaults.chatAdminOnly,
                    onlineTeachingEnabled = defaults.onlineTeachingEnabled,
                    onlinePaymentEnabled = defaults.onlinePaymentEnabled,
                    leaveManagementEnabled = defaults.leaveManagementEnabled,
                    attendanceRemarkEnabled = defaults.attendanceRemarkEnabled,
                    documentsHubEnabled = defaults.documentsHubEnabled,
                    autoDueRemindersEnabled = defaults.autoDueRemindersEnabled,
                    photoGalleryEnabled = defaults.photoGalleryEnabled,
                    productStoreEnabled = defaults.productStoreEnabled,
                    customFieldsEnabled = defaults.customFieldsEnabled,
                    studyMaterialEnabled = defaults.studyMaterialEnabled,
                    suggestionBoxEnabled = defaults.suggestionBoxEnabled,
                    awardsEnabled = defaults.awardsEnabled,
                    doubtsEnabled = defaults.doubtsEnabled,
                    coursesEnabled = defaults.coursesEnabled,
                    quizEnabled = defaults.quizOn(type),
                    otherIncomeEnabled = defaults.otherIncomeEnabled,
                    manualPaymentEnabled = defaults.manualPaymentEnabled,
                    staffPaidLeaveEnabled = defaults.staffPaidLeaveEnabled
                )
            }
            // The whole reset is saved with one upload, not one upload per flag.
            persistConfig()
        }
    }

    /**
     * Holds the most recently launched upload, so that the next persistConfig call can cancel it
     * before its own upload starts.
     */
    private var persistJob: Job? = null

    /** Persist all flags from the current UI state as one feature blob. */
    private fun persistConfig() {
        // Every call starts its own upload after cancelling and waiting for the previous one, so
        // uploads run one at a time and only the latest state can roll the UI back.
        val previous = persistJob
        persistJob = viewModelScope.launch(ioDispatcher) {
            // With three quick toggles A, B and C, B cancels A and C cancels B. B may be cancelled
            // while it is still waiting here, so it never uploads, and only C sends a request,
            // carrying all three changes.
            previous?.cancelAndJoin()
            val type = sharePref.currentUser.adminData?.instituteType ?: InstituteType.COACHING
            // The stored config is read again when the upload runs. It is passed to
            // toFeatureConfig with the current state and is also the state restored on failure.
            val base = sharePref.featureConfig ?: FeatureConfig.forType(type)
            // currentState is read after the join, so it includes every toggle made while this job
            // was waiting.
            networkRepository.upsert(currentState.toFeatureConfig(base))
                .collect { response ->
                    when (response.status) {
                        // Null data on success is ignored, so sharePref.userSettings keeps its
                        // earlier value.
                        Status.SUCCESS -> response.data?.let { sharePref.userSettings = it }
                        Status.FAILURE -> {
                            // Roll the UI back to the last stored config and tell the user
                            _uiState.update { FeatureSettingsUiState.from(base, type) }
                            // The toast runs in its own viewModelScope coroutine rather than
                            // inside persistJob, so a later persistConfig that cancels this job
                            // does not stop the message. getString is a suspend call, so it needs
                            // a coroutine.
                            viewModelScope.launch {
                                Toast.show(ToastData(getString(Res.string.uxf_switch_failed), ToastType.Error))
                            }
                        }
                        // Loading responses change nothing: the switch already shows the new
                        // value.
                        Status.LOADING -> Unit
                    }
                }
        }
    }
}
