package ui.studentApp.home

import ui.student.repository.model.BatchDetails
import utils.User

/**
 * Actions sent from the student home screen. Members without a body must be implemented, and the
 * rest default to doing nothing.
 */
interface StudentHomeInterActor {
    fun onResume()
    fun onFeesClicked()
    fun onExamsClicked()
    fun onHomeworkClicked()
    fun onClassworkClicked()
    fun onAnnouncementsClicked()
    fun onChatClicked()
    fun onOnlineLecturesClicked()
    fun onLogout()
    fun onLogoutConfirmation(show: Boolean)
    fun onMonthChange(month: Int)
    fun updateBatchStudentRelationId(item: BatchDetails)
    fun onAccountChangeClicked()
    fun onAccountSelected(user: User)
    fun onAddNewAccountClicked()
    fun createOwnAccount()
    fun onRemoveAccountClicked(user: User)
    fun onDismissAccountSheet()
    fun dismissUpdateDialog()
    fun onWhatsNewCardClick()
    fun onTimetableClicked()
    fun onPayFeesOnlineClicked()
    /**
     * Each payment action receives the batch it acts on as an argument.
     */
    fun onPayNowClicked(batch: BatchDetails)
    fun dismissPayOptionsDialog()
    fun onSelectManualPayment(batch: BatchDetails)
    fun onSelectOnlinePayment(batch: BatchDetails)
    fun onAdvanceFeeClicked(batch: BatchDetails)
    fun onStoreClicked()
    fun onAwardsViewAll()
    fun onGalleryClicked()
    fun onFitnessTestClicked()
    fun onLeaveClicked()
    fun onCalendarClicked()
    fun onStudyMaterialClicked()
    fun onSuggestionBoxClicked()
    fun onDoubtsClicked()
    fun onCoursesClicked()
    fun onQuizzesClicked()
    /**
     * Quizzes and courses are addressed by integer id, not by model objects.
     */
    fun onPlayQuiz(quizId: Int)
    fun onContinueCourse(courseId: Int)

    /** Share the attendance certificate. */
    fun shareAttendanceCertificate()

    // The members below have empty defaults, so implementers may leave them out.

    /** Request a specific tab. */
    fun onTabSelected(tab: StudentTab) {}

    /** A viewer was chosen. */
    fun onViewerChosen(viewer: StudentViewer) {}

    /** Show or hide everything. */
    fun onShowEverything(show: Boolean) {}

    /** Bring a progress section into view. */
    fun onProgressSection(section: Int) {}

    /** Open a WhatsApp chat with the institute. */
    fun onWhatsAppInstitute() {}

    /** Open or close the month story. */
    fun onStory(open: Boolean) {}

    /** Share the month story. */
    fun shareMonthStory() {}

    /** Show the institute on a map. */
    fun onMapInstitute() {}

    /** A celebration has finished showing. */
    fun onCelebrationDone(celebration: Celebration) {}

    /** Call the institute. */
    fun onCallInstitute() {}

    /** Open the app rating. */
    fun onRateApp() {}

}
