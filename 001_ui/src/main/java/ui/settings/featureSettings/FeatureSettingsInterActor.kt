/*
 * Declares the actions a feature-settings screen can send: one on/off toggle per feature, each
 * taking the new state, plus paid-leave settings and a reset to defaults. Two members here,
 * toggleSchoolResults and openMarksPatterns, have empty default bodies, so implementers may leave
 * them out; every other member declared here has no body and must be implemented.
 */
package ui.settings.featureSettings

import utils.BaseInterActor

interface FeatureSettingsInterActor : BaseInterActor {
    fun toggleHomework(enabled: Boolean)
    fun toggleClasswork(enabled: Boolean)
    fun toggleLessonPlan(enabled: Boolean)
    fun toggleExams(enabled: Boolean)
    /**
     * With the empty default body, an implementer that does not override this ignores the toggle.
     */
    fun toggleSchoolResults(enabled: Boolean) {}
    fun openMarksPatterns() {}
    fun toggleSubjects(enabled: Boolean)
    fun toggleTimetable(enabled: Boolean)
    fun toggleSections(enabled: Boolean)
    fun toggleFitnessTest(enabled: Boolean)
    fun toggleChat(enabled: Boolean)
    fun toggleChatAdminOnly(enabled: Boolean)
    fun toggleOnlineTeaching(enabled: Boolean)
    fun toggleLeaveManagement(enabled: Boolean)
    fun toggleAttendanceRemark(enabled: Boolean)
    fun toggleAutoDueReminders(enabled: Boolean)
    fun toggleInstituteCalendar(enabled: Boolean)
    fun togglePhotoGallery(enabled: Boolean)
    fun toggleProductStore(enabled: Boolean)
    fun toggleCustomFields(enabled: Boolean)
    fun toggleStudyMaterial(enabled: Boolean)
    fun toggleSuggestionBox(enabled: Boolean)
    fun toggleAwards(enabled: Boolean)
    fun toggleDoubts(enabled: Boolean)
    fun toggleCourses(enabled: Boolean)
    fun toggleQuiz(enabled: Boolean)
    fun toggleOtherIncome(enabled: Boolean)
    fun toggleStartFeesHints(enabled: Boolean)
    fun toggleManualPayment(enabled: Boolean)
    fun toggleStaffPaidLeave(enabled: Boolean)
    /**
     * The day count is a Double, so fractional days can be passed along with the per string.
     */
    fun updateStaffPaidLeave(days: Double, per: String)
    fun resetToDefaults()
}
